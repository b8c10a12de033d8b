package app.gula.ui.assessment
