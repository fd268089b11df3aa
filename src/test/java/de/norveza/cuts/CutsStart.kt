package de.norveza.cuts

import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.runComposeUiTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import javax.imageio.ImageIO

/** Starts Cuts: builds MainActivity under Robolectric, composes its screen and writes it to target/cuts.png. */
@RunWith(RobolectricTestRunner::class)
class CutsStart {
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun start() = runComposeUiTest {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        setContent { activity.content!!() }
        ImageIO.write(onRoot().captureToImage().toAwtImage(), "png", File("target/cuts.png"))
    }
}
