/*
 * An empty class without fields, which App registers in the dependency registry.
 */
package eu.kanade.domain.source.service

class SourcePreferences
