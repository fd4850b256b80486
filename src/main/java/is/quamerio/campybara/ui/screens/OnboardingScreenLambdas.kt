/*
 * Provides fixed composable pieces for the onboarding screen: two decorative 40 dp navy-tinted
 * icons and the skip button's text. As vals of an object, they are created once and shared by
 * every caller.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.LocalParking
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.theme.CampybaraAuroraSoft
import `is`.quamerio.campybara.ui.theme.CampybaraNavy

// Shared composable content lambdas for the onboarding screen's icons and skip button.
internal object OnboardingScreenLambdas {
  /**
   * contentDescription is null, so accessibility services treat the icon as decorative. The 40 dp
   * size and the tint are fixed here, so the caller cannot change them.
   */
  internal val camperIcon: @Composable
      (() -> Unit) = {
    Icon(imageVector = Icons.Filled.DirectionsCar, contentDescription = null, modifier
        = Modifier.size(size = 40.dp), tint = CampybaraNavy)
  }

  internal val parkingIcon: @Composable
      (() -> Unit) = {
    Icon(imageVector = Icons.Filled.LocalParking, contentDescription = null, modifier
        = Modifier.size(size = 40.dp), tint = CampybaraNavy)
  }

  /**
   * The RowScope receiver matches a Material3 button's content slot. The explicit color takes
   * precedence over the content color the button would otherwise supply.
   */
  internal val skipLabel: @Composable
      (RowScope.() -> Unit) = {
    Text(
      text = stringResource(id = R.string.onboarding_skip),
      color = CampybaraAuroraSoft,
    )
  }
}
