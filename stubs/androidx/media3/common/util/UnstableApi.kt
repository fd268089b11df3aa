// Stand-in for media3's UnstableApi marker, which cannot be had here.
package androidx.media3.common.util

annotation class UnstableApi
