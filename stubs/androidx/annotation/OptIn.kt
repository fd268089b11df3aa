// Stand-in for androidx.annotation.OptIn (its artifact is an AAR that cannot be had here).
package androidx.annotation

import kotlin.reflect.KClass

annotation class OptIn(vararg val markerClass: KClass<out Annotation>)
