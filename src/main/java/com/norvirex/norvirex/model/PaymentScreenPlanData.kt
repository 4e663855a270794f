/*
 * Holds one purchasable plan for a payment screen. Gson fills it from JSON keys such as "plan_id"
 * and "price", and Android passes it between components as a Parcelable. Gson builds it through
 * the no-argument constructor, so keys missing from the JSON keep the field defaults, while an
 * explicit JSON null stores null. Parcelling writes sixteen scalar fields and then the nested
 * feature list, and the Parcel constructor reads them back in exactly that order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentScreenPlanData(): Parcelable {
    @SerializedName("title")
    @Expose
    private var title: String? = ""

    @SerializedName("icon")
    @Expose
    private var icon: String? = ""

    @SerializedName("plan_duration")
    @Expose
    private var planDuration: String? = ""

    /**
     * Typed Int? so a JSON number maps straight in; the 0 default stays when the key is absent,
     * and null is stored when the JSON value is null.
     */
    @SerializedName("plan_id")
    @Expose
    private var planId: Int? = 0

    /**
     * Kept as the raw integer from the JSON rather than a Boolean, and isPromocodeApplicable()
     * returns it unchanged, so callers compare numbers and must allow for null.
     */
    @SerializedName("is_promocode_applicable")
    @Expose
    private var isPromocodeApplicable: Int? = 0

    @SerializedName("is_subscription_enabled_for_plan")
    @Expose
    private var isSubscriptionEnabledForPlan: Int? = 0

    @SerializedName("price")
    @Expose
    private var price: String? = ""

    @SerializedName("plan_note")
    @Expose
    private var planNote: String? = ""

    @SerializedName("plan_type")
    @Expose
    private var planType: String? = ""

    /**
     * Prices arrive as text, but discountPrice below is an Int, so any arithmetic combining them
     * needs the strings parsed first.
     */
    @SerializedName("actual_price")
    @Expose
    private var actualPrice: String? = ""

    @SerializedName("discount_price")
    @Expose
    private var discountPrice: Int? = 0

    @SerializedName("original_price")
    @Expose
    private var originalPrice: String? = ""

    @SerializedName("tag_text")
    @Expose
    private var tagText: String? = ""

    @SerializedName("note")
    @Expose
    private var note: String? = ""

    @SerializedName("currency")
    @Expose
    private var currency: String? = ""

    @SerializedName("default_promocode")
    @Expose
    private var defaultPromocode: String? = ""

    /**
     * The empty ArrayList default matters to the Parcel constructor, because readList appends into
     * the list it is given instead of creating one.
     */
    @SerializedName("features_data")
    @Expose
    private var featuresData: ArrayList<PaymentScreenPlanFeaturesData>? = ArrayList()

    /**
     * Reads in the same sequence writeToParcel writes, so a field moved or added on only one side
     * shifts every later value onto the wrong field and can make a cast fail. this() runs the
     * field initializers first, so featuresData is already a fresh empty list when the !! is
     * evaluated.
     */
    constructor(parcel: Parcel) : this() {
        // The class loader only matters for custom types. Int::class.java is the primitive int
        // class, whose loader is null, and readValue needs no loader to rebuild String or Integer
        // values.
        title = parcel.readValue(String::class.java.classLoader) as String?
        icon = parcel.readValue(String::class.java.classLoader) as String?
        planDuration = parcel.readValue(String::class.java.classLoader) as String?
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        isPromocodeApplicable = parcel.readValue(Int::class.java.classLoader) as Int?
        isSubscriptionEnabledForPlan = parcel.readValue(Int::class.java.classLoader) as Int?
        price = parcel.readValue(String::class.java.classLoader) as String?
        planNote = parcel.readValue(String::class.java.classLoader) as String?
        planType = parcel.readValue(String::class.java.classLoader) as String?
        actualPrice = parcel.readValue(String::class.java.classLoader) as String?
        discountPrice = parcel.readValue(Int::class.java.classLoader) as Int?
        originalPrice = parcel.readValue(String::class.java.classLoader) as String?
        tagText = parcel.readValue(String::class.java.classLoader) as String?
        note = parcel.readValue(String::class.java.classLoader) as String?
        currency = parcel.readValue(String::class.java.classLoader) as String?
        defaultPromocode = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(featuresData!!, PaymentScreenPlanFeaturesData::class.java.classLoader)
    }

    /**
     * writeValue stores a type tag before each value, so both nulls and non-null values round-trip
     * through the matching readValue calls.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(icon)
        parcel.writeValue(planDuration)
        parcel.writeValue(planId)
        parcel.writeValue(isPromocodeApplicable)
        parcel.writeValue(isSubscriptionEnabledForPlan)
        parcel.writeValue(price)
        parcel.writeValue(planNote)
        parcel.writeValue(planType)
        parcel.writeValue(actualPrice)
        parcel.writeValue(discountPrice)
        parcel.writeValue(originalPrice)
        parcel.writeValue(tagText)
        parcel.writeValue(note)
        parcel.writeValue(currency)
        parcel.writeValue(defaultPromocode)
        // writeList writes the element count and then each element through writeValue, so every
        // feature is stored with its class name and rebuilt by its own CREATOR.
        parcel.writeList(featuresData)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin expose it as the static CREATOR field that
     * Android looks up to rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<PaymentScreenPlanData> {
        override fun createFromParcel(parcel: Parcel): PaymentScreenPlanData {
            return PaymentScreenPlanData(parcel)
        }

        override fun newArray(size: Int): Array<PaymentScreenPlanData?> {
            return arrayOfNulls(size)
        }
    }

    fun getActualPrice(): String? {
        return actualPrice
    }

    fun getCurrency(): String? {
        return currency
    }

    fun getDefaultPromocode(): String? {
        return defaultPromocode
    }

    fun getDiscountPrice(): Int? {
        return discountPrice
    }

    /**
     * Returns the held list itself rather than a copy, so a caller's edits change this object and
     * whatever is parcelled from it later.
     */
    fun getFeaturesData(): ArrayList<PaymentScreenPlanFeaturesData>? {
        return featuresData
    }

    fun getIcon(): String? {
        return icon
    }

    fun getNote(): String? {
        return note
    }

    fun getOriginalPrice(): String? {
        return originalPrice
    }

    fun getPlanDuration(): String? {
        return planDuration
    }

    fun getPlanId(): Int? {
        return planId
    }

    fun getPlanNote(): String? {
        return planNote
    }

    fun getPlanType(): String? {
        return planType
    }

    fun getPrice(): String? {
        return price
    }

    fun getTagText(): String? {
        return tagText
    }

    fun getTitle(): String? {
        return title
    }

    fun isPromocodeApplicable(): Int? {
        return isPromocodeApplicable
    }

    fun isSubscriptionEnabledForPlan(): Int? {
        return isSubscriptionEnabledForPlan
    }

    fun setActualPrice(actualPrice: String?) {
        this.actualPrice = actualPrice
    }

    fun setCurrency(currency: String?) {
        this.currency = currency
    }

    fun setDefaultPromocode(defaultPromocode: String?) {
        this.defaultPromocode = defaultPromocode
    }

    fun setDiscountPrice(discountPrice: Int?) {
        this.discountPrice = discountPrice
    }

    fun setFeaturesData(featuresData: ArrayList<PaymentScreenPlanFeaturesData>?) {
        this.featuresData = featuresData
    }

    fun setIcon(icon: String?) {
        this.icon = icon
    }

    fun setNote(note: String?) {
        this.note = note
    }

    fun setOriginalPrice(originalPrice: String?) {
        this.originalPrice = originalPrice
    }

    fun setPlanDuration(planDuration: String?) {
        this.planDuration = planDuration
    }

    fun setPlanId(planId: Int?) {
        this.planId = planId
    }

    fun setPlanNote(planNote: String?) {
        this.planNote = planNote
    }

    fun setPlanType(planType: String?) {
        this.planType = planType
    }

    fun setPrice(price: String?) {
        this.price = price
    }

    fun setPromocodeApplicable(isPromocodeApplicable: Int?) {
        this.isPromocodeApplicable = isPromocodeApplicable
    }

    fun setSubscriptionEnabledForPlan(isSubscriptionEnabledForPlan: Int?) {
        this.isSubscriptionEnabledForPlan = isSubscriptionEnabledForPlan
    }

    fun setTagText(tagText: String?) {
        this.tagText = tagText
    }

    fun setTitle(title: String?) {
        this.title = title
    }
}
