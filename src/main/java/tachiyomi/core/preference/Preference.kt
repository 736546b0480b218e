/*
 * One stored value that can be read and replaced.
 */
package tachiyomi.core.preference

interface Preference<T> {
    fun get(): T

    fun set(value: T)
}
