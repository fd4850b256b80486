/*
 * Hosts the Compose UI. The activity installs the splash screen before super.onCreate, sets
 * CampybaraApp as its content, and refreshes purchases on every resume. CampybaraApp builds one
 * NavHost that starts at plan, and one PlanViewModel that the plan and plan/result destinations
 * share. A bottom bar appears only on the three tab routes. A stored flag sends new users through
 * onboarding, then survey, then plan. Every tab switch goes through navigateToTab, which saves and
 * restores each tab's back stack.
 */
package `is`.quamerio.campybara

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import `is`.quamerio.campybara.ui.screens.MapScreen
import `is`.quamerio.campybara.ui.screens.OnboardingScreen
import `is`.quamerio.campybara.ui.screens.PlanResultScreen
import `is`.quamerio.campybara.ui.screens.PlanScreen
import `is`.quamerio.campybara.ui.screens.SettingsScreen
import `is`.quamerio.campybara.ui.screens.SurveyScreen
import `is`.quamerio.campybara.ui.screens.TripDetailScreen
import `is`.quamerio.campybara.ui.screens.TripsScreen
import `is`.quamerio.campybara.ui.screens.UpsellScreen
import `is`.quamerio.campybara.ui.theme.CampybaraCream
import `is`.quamerio.campybara.ui.theme.CampybaraNavy
import `is`.quamerio.campybara.ui.theme.CampybaraTealSoft
import `is`.quamerio.campybara.ui.theme.CampybaraTheme
import `is`.quamerio.campybara.ui.viewmodel.PlanViewModel
import `is`.quamerio.campybara.ui.viewmodel.PlanViewModelFactory
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen API expects this call before super.onCreate so that it can switch away
        // from the splash theme.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContent {
            CampybaraTheme {
                CampybaraApp()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refresh purchases every time the activity comes to the foreground.
        val app = application as? CampybaraApplication ?: return
        // lifecycleScope cancels the refresh if the activity is destroyed before the refresh
        // completes.
        lifecycleScope.launch { app.billing.refreshPurchases() }
    }
}

/**
 * The bottom bar shows only for these routes; plan/result, trips/{tripId}, settings, upsell,
 * onboarding and survey all hide it.
 */
private val bottomNavRoutes = setOf("plan", "map", "trips")

@Composable
fun CampybaraApp() {
    val navController = rememberNavController()
    // Recomposes this function on every back stack change, which feeds both the bottom bar and the
    // onboarding check.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This holds the route pattern, not the filled path, so a trip detail entry reads
    // trips/{tripId}.
    val currentRoute = navBackStackEntry?.destination?.route

    val context = LocalContext.current
    // Throws ClassCastException unless the application object is a CampybaraApplication.
    val app = context.applicationContext as CampybaraApplication
    // No back stack entry is passed as owner, so this view model belongs to the activity and plan
    // and plan/result get the same instance.
    val planViewModel: PlanViewModel = viewModel(
        factory = PlanViewModelFactory(
            app.placesSearchRepository,
            app.routeRepository,
            app.suggestionRepository,
            app.preferences,
        ),
    )

    // Starts as null so an unread flag differs from false, and only false triggers the redirect.
    val hasOnboarded by app.preferences.hasOnboardedFlow.collectAsState(initial = null)

    // Send first-time users to onboarding once the stored flag is known
    // The NavHost sets its graph when the Scaffold lays out its content, which can come after the
    // stored flag is read: the redirect waits for a current route.
    LaunchedEffect(hasOnboarded, currentRoute != null) {
        // The effect is keyed on whether a route exists, not on the route itself, so it reruns
        // when the graph first appears rather than on every navigation.
        if (hasOnboarded == false && currentRoute != null && currentRoute != "onboarding") {
            navController.navigate("onboarding") {
                // Keeps plan under onboarding. Onboarding then pops itself for survey, and survey
                // pops itself and reuses plan with launchSingleTop, which leaves plan as the only
                // entry.
                popUpTo(navController.graph.findStartDestination().id) {
                    inclusive = false
                }
                launchSingleTop = true
            }
        }
    }

    Scaffold(
        bottomBar = {
            if (currentRoute in bottomNavRoutes) {
                val dest = navBackStackEntry?.destination
                // Unselected items use the same navy at 55% alpha.
                val navColors = NavigationBarItemDefaults.colors(
                    selectedIconColor = CampybaraNavy,
                    selectedTextColor = CampybaraNavy,
                    indicatorColor = CampybaraTealSoft,
                    unselectedIconColor = CampybaraNavy.copy(alpha = 0.55f),
                    unselectedTextColor = CampybaraNavy.copy(alpha = 0.55f),
                )
                NavigationBar(
                    containerColor = CampybaraCream,
                    contentColor = CampybaraNavy,
                ) {
                    NavigationBarItem(
                        selected = dest?.hierarchy?.any { it.route == "plan" } == true,
                        onClick = { navController.navigateToTab("plan") },
                        icon = { Icon(Icons.Filled.LocationOn, contentDescription = null) },
                        label = { Text("Plan") },
                        colors = navColors,
                    )
                    NavigationBarItem(
                        selected = dest?.hierarchy?.any { it.route == "map" } == true,
                        onClick = { navController.navigateToTab("map") },
                        icon = { Icon(Icons.Filled.Place, contentDescription = null) },
                        label = { Text("Map") },
                        colors = navColors,
                    )
                    NavigationBarItem(
                        selected = dest?.hierarchy?.any { it.route == "trips" } == true,
                        onClick = { navController.navigateToTab("trips") },
                        icon = { Icon(Icons.AutoMirrored.Filled.List, contentDescription = null) },
                        label = { Text("Past Trips") },
                        colors = navColors,
                    )
                }
            }
        },
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = "plan",
            modifier = Modifier.padding(innerPadding),
        ) {
            composable("onboarding") {
                OnboardingScreen(
                    onComplete = {
                        navController.navigate("survey") {
                            popUpTo("onboarding") { inclusive = true }
                            launchSingleTop = true
                        }
                    },
                )
            }
            composable("survey") {
                SurveyScreen(
                    onDone = {
                        val cameFromSettings =
                            navController.previousBackStackEntry?.destination?.route == "settings"
                        if (cameFromSettings) {
                            // Survey opened from settings just returns there.
                            navController.popBackStack()
                        } else {
                            // Survey reached after onboarding removes itself and lands on plan,
                            // which is reused because it is now on top.
                            navController.navigate("plan") {
                                popUpTo("survey") { inclusive = true }
                                launchSingleTop = true
                            }
                        }
                    },
                )
            }
            composable("plan") {
                PlanScreen(
                    vm = planViewModel,
                    onPlanReady = { navController.navigate("plan/result") },
                    onOpenTrips = { navController.navigateToTab("trips") },
                )
            }
            composable("plan/result") {
                PlanResultScreen(
                    viewModel = planViewModel,
                    onBack = { navController.popBackStack() },
                )
            }
            composable("map") {
                MapScreen(
                    onOpenSettings = { navController.navigate("settings") },
                    onRequestUpsell = { navController.navigate("upsell") },
                    onOpenTrip = { tripId -> navController.navigate(Route.tripDetail(tripId)) },
                )
            }
            composable("trips") {
                TripsScreen(
                    onRequestUpsell = { navController.navigate("upsell") },
                    onOpenLocalTrip = { tripId ->
                        navController.navigate(Route.tripDetail(tripId))
                    },
                    onGoToMap = { navController.navigateToTab("map") },
                )
            }
            composable(
                route = "trips/{tripId}",
                arguments = listOf(navArgument("tripId") { type = NavType.LongType }),
            ) { backStackEntry ->
                val tripId = backStackEntry.arguments?.getLong("tripId") ?: return@composable
                TripDetailScreen(
                    tripId = tripId,
                    onBack = { navController.popBackStack() },
                    onGoToMap = {
                        navController.popBackStack()
                        navController.navigate("map") {
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    onTripDeleted = { navController.popBackStack() },
                )
            }
            composable("settings") {
                SettingsScreen(
                    onBack = { navController.popBackStack() },
                    onRequestUpsell = { navController.navigate("upsell") },
                    onEditTravelPreferences = { navController.navigate("survey") },
                )
            }
            composable("upsell") {
                UpsellScreen(onBack = { navController.popBackStack() })
            }
        }
    }
}

/**
 * Pops everything above plan and saves its state, reuses the target if it is already on top, and
 * restores the target's saved stack. For example, if map has settings pushed, tapping Trips saves
 * map and settings, and tapping Map later brings both back.
 */
private fun NavController.navigateToTab(route: String) {
    navigate(route) {
        popUpTo(graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}
