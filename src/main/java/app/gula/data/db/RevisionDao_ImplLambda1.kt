package app.gula.data.db
