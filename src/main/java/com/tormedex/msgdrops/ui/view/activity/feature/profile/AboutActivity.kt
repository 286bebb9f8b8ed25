/*
 * Builds the about screen: a header drawn by a RoundBackgroundDrawable that sits under a
 * transparent status bar, a scroll view that moves that drawable and recolors the back button, a
 * logo spin on tap, version info, and buttons for the store, library licenses and the privacy
 * page. The drawable is created in initHeader and kept in headerBackground so the scroll listener
 * in initNsv can feed it offsets. initViews calls initHeader before initNsv, so the field is set
 * before any scroll arrives.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import androidx.core.widget.NestedScrollView
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityAboutBinding
import com.tormedex.msgdrops.framework.project.extensions.statusBarHeight
import com.tormedex.msgdrops.framework.project.extensions.isNightMode
import com.tormedex.msgdrops.framework.project.extensions.setTransparentStatusBar
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.custom.RoundBackgroundDrawable
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.shaji.kotlina.extension.generic.goToMarket
import com.shaji.kotlina.extension.generic.openUrl
import com.shaji.kotlina.extension.generic.setTintColor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.topPadding

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity<AboutActivity>()
        }
    }

    private var headerBackground: RoundBackgroundDrawable? = null

    override fun inflateLayout() = ActivityAboutBinding.inflate(layoutInflater)

    override fun ActivityAboutBinding.initViews(savedInstanceState: Bundle?) {
        setTransparentStatusBar()
        initBackBtn()
        initHeader()
        initNsv()
        initStoreBtn()
        initLegal()
        initInfo()
        // Clearing first stops a running spin. The animation targets absolute rotation 360, and
        // the end action puts it back to 0. Without that reset, a second tap would animate from
        // 360 to 360 and show nothing.
        ivLogo.setOnClickListener {
            ivLogo.apply {
                clearAnimation()
                animate()
                        .rotation(360f)
                        .setInterpolator(BounceInterpolator())
                        .setDuration(2000)
                        .withEndAction { rotation = 0f }
                        .start()
            }
        }
    }

    private fun initInfo() {
        binding.apply {
            // The app version is a fixed literal here, not read from the installed package, so it
            // must be edited by hand on each release.
            tvAppVersion.text = "0.5.2"
            // Shows the numeric API level, such as 33, not the Android release name.
            tvOsVersion.text = Build.VERSION.SDK_INT.toString()
        }
    }

    private fun initHeader() {
        headerBackground = RoundBackgroundDrawable(
                ctx = this,
                options = RoundBackgroundDrawable.Options(
                        circlesColor = Color.WHITE,
                        circlesCount = 20,
                        minCirclesRadius = 10,
                        maxCirclesRadius = 100,
                        maxAlpha = 30,
                        drawLines = false,
                        drawBackground = true
                )
        )
        // Read once and used twice. It becomes the header's top padding, so content starts below
        // the transparent status bar, and the back button's top margin, so the button is not drawn
        // under it.
        val statusBarHeight = this.statusBarHeight

        binding.clHeader.apply {
            topPadding = statusBarHeight
            background = headerBackground
        }

        // The params are assigned back so the view gets a layout pass. The cast expects the parent
        // to supply margin layout params.
        binding.ibBack.layoutParams = (binding.ibBack.layoutParams
                as ViewGroup.MarginLayoutParams).apply {
            topMargin = statusBarHeight
        }
    }

    private fun initNsv() {
        binding.nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val headerHeight = binding.clHeader.height.toFloat()
            // Passes the raw offset and half of it. For example, scrollY 300 sends 300, 150f and
            // 1f.
            headerBackground?.onScroll(scrollY, scrollY / 2f, 1f)
            // Once the scroll passes the header's height in day mode, the button turns to color
            // s80. Otherwise it is white. With a 600 px header, scrollY 601 gives s80 and 600
            // gives white. In night mode it always stays white.
            if (scrollY > headerHeight && !isNightMode()) {
                binding.ibBack.setTintColor(resources.getColor(R.color.s80))
            } else {
                binding.ibBack.setTintColor(Color.WHITE)
            }
        })
    }

    private fun initBackBtn() {
        binding.ibBack.setOnClickListener { finish() }
    }

    private fun initStoreBtn() {
        binding.btnStore.setOnClickListener {
            goToMarket()
        }
    }

    private fun initLegal() {
        binding.apply {
            btnLibraries.setOnClickListener {
                startActivity(Intent(this@AboutActivity, OssLicensesMenuActivity::class.java))
            }
            btnPrivacy.setOnClickListener {
                openUrl("https://publisher.example/apps/msgdrops/privacy/")
            }
            btnTos.setOnClickListener {
                // No action
            }
        }
    }
}
