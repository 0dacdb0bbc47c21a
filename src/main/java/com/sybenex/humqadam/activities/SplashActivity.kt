/*
 * Shows the splash layout full screen, fades in the logo and the text together, and about half a
 * second after the text fade ends opens the main menu and finishes itself. isClosed is the only
 * shared state: onBackPressed sets it so the delayed launch does nothing once the user has left.
 */
package com.sybenex.humqadam.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.sybenex.humqadam.R

class SplashActivity : BaseActivity() {
    private var isClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isClosed = false
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        supportActionBar?.hide()
        setContentView(R.layout.activity_splash)

        val logoFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        // The logo's listener does nothing; only the text animation drives the hand-off to the
        // menu.
        logoFadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        val logo: ImageView = findViewById(R.id.imageView2)
        logo.startAnimation(logoFadeIn)

        val textFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        textFadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The two nested posts add up to roughly 501 ms after the text fade ends, and
                // Handler() binds to the calling main thread's looper, so the launch runs on the
                // UI thread.
                Handler().postDelayed({
                    Handler().postDelayed({
                        // Skip opening the menu if the user backed out of the splash screen
                        if (!isClosed) {
                            Intent(this@SplashActivity, MainMenuActivity::class.java).run {
                                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(this)
                                // Finishing removes the splash, so Back from the menu does not
                                // return here.
                                finish()
                            }
                        }
                    }, 500)
                }, 1)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        val splashText: TextView = findViewById(R.id.gbv_text)
        splashText.startAnimation(textFadeIn)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super, which finishes the activity; the pending runnable still fires later but
        // sees true and skips the launch.
        isClosed = true
    }
}
