package app.gula.data
