/*
 * Tests the ID card and business licence certification screens against the test server. pick taps
 * an upload slot, writes a small JPEG to the cache's gallery folder and answers the picker with
 * it. The test server numbers the stored upload paths and fills in the recognised fields, so tests
 * check the stored paths, names, numbers and dates. The expiry codes written to supplier2's record
 * before login decide which update screen the 去更新 prompt opens. Legacy graphics mode is used
 * because, under NATIVE graphics, the picked file cannot be read.
 */
package com.qualedex.application.ui.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.webkit.MimeTypeMap
import app.navigation.AppNavigator
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Legacy graphics: under NATIVE graphics the picked file's descriptor can't be read on this JVM (java.io not opened). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class CertificationTest {

    /** Taps the upload slot [id] and answers the picker with a gallery photo named [name]. */
    private fun pick(d: AppDriver, id: String, name: String) {
        // Robolectric's MimeTypeMap holds no mappings until some are added, so jpg is mapped
        // before the picked file's type is looked up.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        d.tapId(id)
        val file = File(d.app.cacheDir, "gallery/$name.jpg").apply { parentFile!!.mkdirs() }
        // The red channel is name.length * 20: front gives 100 and license 140, while back and
        // hand both give 80.
        val bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(name.length * 20, 90, 160)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The tap on the slot fired the picker request, so answering external.last() delivers the
        // file.
        d.answer(d.external.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Two seconds are left for the upload and any recognition to finish.
        d.run(2000)
    }

    private fun loginOnMain(d: AppDriver, user: String, password: String) {
        // asHost is set before launch, as in every test here that goes through MainActivity.
        d.asHost = true
        d.launch(MainActivity::class.java)
        d.login(user, password)
    }

    @Test
    fun sellerCertificationUploadsTheThreeIdCardPhotos() {
        AppDriver().use { d ->
            loginOnMain(d, "seller", "seller123")
            // The seller_card action must land on IdentityAuthActivity.
            AppNavigator.dispatchAppAction(d.top, "seller_card", "")
            d.run()
            assertTrue(d.top.javaClass.simpleName, d.top is IdentityAuthActivity)
            d.tapId("submitButton")
            // Submitting with nothing picked is refused, starting with the front photo.
            assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast())
            pick(d, "frontUpload", "front")
            pick(d, "backUpload", "back")
            pick(d, "handUpload", "hand")
            d.tapId("submitButton")
            d.run(2000)
            val stored = d.server.store().user("seller").getAsJsonObject("_seller_certification")
            // Paths are numbered in upload order, so the picks must stay front, back, hand to land
            // in card_face, card_back and card_hold.
            assertEquals(listOf("up/idcard/1.jpg", "up/idcard/2.jpg", "up/idcard/3.jpg"), listOf("card_face", "card_back", "card_hold").map { stored.get(it).asString })
            assertNotNull(d.findText("资料已提交，请等待客服审核！"))
        }
    }

    @Test
    fun supplierCertificationIsPrefilledByOcrAndStored() {
        AppDriver().use { d ->
            d.server.store().user("supplier2").getAsJsonObject("supplier").addProperty("license_is_expired", 0)
            loginOnMain(d, "supplier2", "supplier123")
            d.launch(MerchantIdentityAuthActivity::class.java)
            pick(d, "layoutIdCardFront", "front")
            // Picking the front side alone fills the name 张三 into the form.
            assertEquals("张三", d.findText("张三")?.text.toString())
            pick(d, "layoutIdCardBack", "back")
            pick(d, "layoutHoldIdCard", "hold")
            pick(d, "layoutLicense", "license")
            assertNotNull(d.findText("杭州杭派服饰有限公司"))
            d.tap("提交审核")
            d.run(2000)
            val stored = d.server.store().user("supplier2").getAsJsonObject("_supplier_certification")
            assertEquals("杭州杭派服饰有限公司", stored.get("title").asString)
            // The ID number and expiry were never typed, so they come from the recognised
            // pictures.
            assertEquals("330102199001011234", stored.get("idcard_number").asString)
            assertEquals("2035-01-01", stored.get("idExpiredAt").asString)
        }
    }

    /** The expiry prompt on "我的" leads to the update screen of what expired ([idCard], [licence] codes of the server). */
    private fun openUpdateFromPrompt(d: AppDriver, idCard: Int, licence: Int) {
        // Written before login, because the 去更新 prompt on 我的 is read at that point: 0/1 leads to
        // the licence screen, 1/0 to the ID card screen and 2/2 to the combined one.
        d.server.store().user("supplier2").getAsJsonObject("supplier").apply {
            addProperty("id_card_is_expired", idCard)
            addProperty("license_is_expired", licence)
        }
        loginOnMain(d, "supplier2", "supplier123")
        d.tap("去更新")
        d.run()
    }

    @Test
    fun licenceUpdateUploadsRecognisesAndSubmits() {
        AppDriver().use { d ->
            openUpdateFromPrompt(d, 0, 1)
            assertTrue(d.top.javaClass.simpleName, d.top is MerchantUpdateLicenseIdentityAuthActivity)
            d.tap("提交")
            // Submitting without a licence picture is refused with a toast.
            assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast())
            pick(d, "btn_upload_license", "license")
            d.tap("提交")
            val stored = d.server.store().user("supplier2").getAsJsonObject("_supplier_certification")
            assertEquals("杭州杭派服饰有限公司", stored.get("license_title").asString)
            // The licence is stored as a full URL ending in the upload path, while the ID card
            // fields hold the bare path.
            assertTrue(stored.get("license").asString.endsWith("/files/up/license/1.jpg"))
            assertNotNull(d.findText("资料已提交！"))
        }
    }

    @Test
    fun idCardUpdateUploadsRecognisesAndSubmits() {
        AppDriver().use { d ->
            openUpdateFromPrompt(d, 1, 0)
            assertTrue(d.top.javaClass.simpleName, d.top is MerchantUpdateIdentityAuthActivity)
            pick(d, "layoutCard1", "front")
            pick(d, "layoutCard2", "back")
            pick(d, "layoutCard3", "hand")
            d.tapId("btnSubmit")
            d.run(2000)
            val stored = d.server.store().user("supplier2").getAsJsonObject("_supplier_certification")
            // The front photo, the first ID card upload, is stored as avatar.
            assertEquals("up/idcard/1.jpg", stored.get("avatar").asString)
            assertEquals("330102199001011234", stored.get("card_number").asString)
            assertEquals("2035-01-01", stored.get("avatar_expired_at").asString)
        }
    }

    @Test
    fun bothUpdateUploadsRecognisesAndSubmits() {
        AppDriver().use { d ->
            openUpdateFromPrompt(d, 2, 2)
            assertTrue(d.top.javaClass.simpleName, d.top is MerchantUpdateIdentityAuthAllActivity)
            pick(d, "layout_card1", "front")
            pick(d, "layout_card2", "back")
            pick(d, "layout_card3", "hand")
            pick(d, "layout_license", "license")
            d.tapId("btn_submit")
            d.run(2000)
            val stored = d.server.store().user("supplier2").getAsJsonObject("_supplier_certification")
            // The contact name comes from the front side's recognition, with nothing typed.
            assertEquals("张三", stored.get("contact").asString)
            assertEquals("up/idcard/4.jpg", stored.get("avatar_handle").asString)
            assertEquals("杭州杭派服饰有限公司", stored.get("license_title").asString)
        }
    }
}
