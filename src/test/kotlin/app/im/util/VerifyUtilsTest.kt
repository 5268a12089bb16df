/*
 * Checks checkPsw at both length limits and rejects passwords with no letters, no digits or a
 * space.
 */
package app.im.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VerifyUtilsTest {

    @Test
    fun `a password needs 6 to 16 letters and digits with at least one of each`() {
        assertTrue(VerifyUtils.checkPsw("abc123"))
        assertFalse(VerifyUtils.checkPsw("abcdef"))
        assertFalse(VerifyUtils.checkPsw("123456"))
        // Four characters, under the minimum of 6.
        assertFalse(VerifyUtils.checkPsw("ab12"))
        // Seventeen characters, one past the limit of 16.
        assertFalse(VerifyUtils.checkPsw("abc123abc123abc12"))
        assertFalse(VerifyUtils.checkPsw("abc 123"))
    }
}
