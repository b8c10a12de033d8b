package app.gula.feature.simplified.ui
