package `is`.quamerio.campybara.ui.screens

// Every item gets a null content type; the item is still looked up by index.
private class IndexedItemType<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items therefore throws here instead of returning null.
        items[index]
        return null
    }
}
