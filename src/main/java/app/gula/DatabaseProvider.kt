package app.gula

import app.gula.feature.library.data.LibraryDatabase

/** Opens (once) and hands out the library's database. */
typealias DatabaseProvider = suspend () -> LibraryDatabase
