/*
 * Records a start version, an end version and a class id as bytes. The constructor casts the two
 * int versions down to byte.
 */
package app.gula.data.db;

public final class GulaDatabase_AutoMigration_1_2_Impl {
    public final byte classId;
    public final byte startVersion;
    public final byte endVersion;

    public GulaDatabase_AutoMigration_1_2_Impl(int startVersion, int endVersion, byte classId) {
        this.classId = classId;
        this.startVersion = (byte) startVersion;
        this.endVersion = (byte) endVersion;
    }
}
