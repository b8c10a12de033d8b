package app.gula.engine.contracts

suspend fun confirmsLocalProtocol(provider: Any?, protocol: Any?): Any? = TODO()
