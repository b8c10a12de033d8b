package app.gula.data

/** Why a dictionary entry could not be saved. */
enum class DictionarySaveError { DUPLICATE_PHRASE, NOT_FOUND }
