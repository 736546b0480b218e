/*
 * A project base type for Voyager screens, which app screens extend instead of the library type.
 */
package eu.kanade.presentation.util

import cafe.adriel.voyager.core.screen.Screen as VoyagerScreen

abstract class Screen : VoyagerScreen
