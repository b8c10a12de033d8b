package app.gula.ui.home

// Content type lookup for lazy grid items; every item gets the default (null) type.
private class ListItemAccessor(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here before null is returned.
        items[index]
        return null
    }
}
