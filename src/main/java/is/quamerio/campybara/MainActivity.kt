package `is`.quamerio.campybara

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent {
            CampybaraApp()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh purchases every time the activity comes to the foreground.
        val app = application as? CampybaraApplication ?: return
        // Each resume starts a new refresh; lifecycleScope cancels it if the activity is
        // destroyed.
        lifecycleScope.launch { app.billing.refreshPurchases() }
    }
}
