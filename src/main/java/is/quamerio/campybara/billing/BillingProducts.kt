package `is`.quamerio.campybara.billing

// Product id of the lifetime Pro purchase.
object BillingProducts {
    /**
     * Changing this id changes which purchase unlocks Pro.
     */
    const val PRO_LIFETIME = "campybara_pro"
}
