package app.gula.feature.scenarios.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user-added category and the group it belongs to. */
@Entity(tableName = "custom_categories")
data class CustomCategoryRow(
    @PrimaryKey val slug: String,
    val label: String,
    val groupName: String,
    val createdAt: Long,
)
