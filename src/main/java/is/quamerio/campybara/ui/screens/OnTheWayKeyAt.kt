package `is`.quamerio.campybara.ui.screens

// Index-based key wrappers: map a list index to the key of the item at that index
fun OnTheWayKeyAt(key: (Any?) -> Any, items: List<Any?>): (Int) -> Any = { idx -> key(items[idx]) }
