/*
 * Starts the app and checks the first two script lines: the platform-init success call, then a
 * guest login whose JSON carries a non-empty token and uid with isGuest "1".
 */
package com.acezmeta.radish

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start (README's start command): prints the script lines that the engine received. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startInitsAndLogsIn() {
        TestSupport.startApp()
        val lines = TestSupport.scriptLines()
        // Printed so the received lines appear in the test output.
        lines.forEach { println("script> $it") }
        assertEquals("window.JAVATOTS.callPlatformInitSuccess('')", lines[0])
        assertTrue(lines[1], lines[1].matches(Regex(
            """window\.JAVATOTS\.javaToTsLoginSuccess\('\{"token":"[^"]+","uid":"[^"]+","loginType":"guest","isGuest":"1"\}'\)""")))
    }
}
