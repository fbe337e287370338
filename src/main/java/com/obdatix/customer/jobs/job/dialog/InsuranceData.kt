/*
 * Immutable holders mirroring the backend's recommendation; every field is nullable with a null
 * default, so a missing key simply leaves null. The nested classes group the product with its
 * popup texts, the popup's two button texts, and extra data such as the job's leaf category.
 */
package com.obdatix.customer.jobs.job.dialog

/**
 * An insurance (or other product) recommendation for a job, as the backend gives it to the
 * insurance dialogs. bizType 0 is an insurance product.
 */
class InsuranceData(
    val ruleId: String? = null,
    val bizType: Int? = null,
    val bizId: String? = null,
    val recommendProduct: RecommendProduct? = null,
    val sceneConfig: SceneConfig? = null,
    val miscData: MiscData? = null,
) {
    class RecommendProduct(
        val sceneGroup: String? = null,
        val outSceneDomain: String? = null,
        val outSceneCode: String? = null,
        val aliAppletInsuranceProductSceneIdStr: String? = null,
        val insuranceProductSceneIdStr: String? = null,
        val insuranceConfig: InsuranceConfig? = null,
    )

    class InsuranceConfig(
        val appPopupMainTitle: String? = null,
        val appPopupSubTitle: String? = null,
        val appJobDetailAliAppletPopupMaterial: String? = null,
    )

    class SceneConfig(val insurancePopupMainBtn: String? = null, val insurancePopupSubBtn: String? = null)

    class MiscData(val jobLeafCategoryId: String? = null)
}
