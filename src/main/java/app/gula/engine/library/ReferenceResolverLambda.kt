package app.gula.engine.library

// Resolves a span to the text it covers in the given blocks.
internal fun spanText(blocks: ArrayList<String>): (TextLocator.Span) -> String = { span ->
    blocks[span.block].substring(span.start, span.end)
}
