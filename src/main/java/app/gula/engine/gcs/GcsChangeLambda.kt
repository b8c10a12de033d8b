package app.gula.engine.gcs
