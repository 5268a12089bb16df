/*
 * Calls the backend through the app's network client, and checks a successful login decoded into a
 * user and a refused one turned into LiveException.
 */
package lib.chat.net

import app.im.UserApi
import backend.TestBackend
import eth.model.LiveException
import lib.chat.location.PasswordEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetClientsTest {
    private val backend = TestBackend.backend

    @Before
    fun register() {
        // Runs before each test, so PHONE has an account with the password abc123.
        TestBackend.registered(PHONE, "abc123")
    }

    @Test
    fun `a login through the app's client comes back as the decoded user`() {
        // The password is encoded as the login sends it. blockingFirst waits for the first user
        // emitted.
        val user = NET.create(UserApi::class).loginPwd(PHONE, PasswordEncoder.encode("abc123"), "CN").blockingFirst()

        val account = backend.accounts.byPhone("CN", PHONE)!!
        assertEquals(account.account, user.account)
        assertEquals(PHONE, user.telephone)
        assertEquals(account.userToken, user.userToken)
        // yxToken is only required to be non-empty.
        assertNotEquals("", user.yxToken)
    }

    @Test
    fun `a refused call comes back as the server's code and message`() {
        // A login that succeeds reaches fail. Any exception other than LiveException escapes the
        // catch and fails the test too.
        try {
            NET.create(UserApi::class).loginPwd(PHONE, PasswordEncoder.encode("wrong1"), "CN").blockingFirst()
            fail("a wrong password was let in")
        } catch (e: LiveException) {
            // The server's code is compared as a string.
            assertEquals("1004", e.code)
            assertEquals("wrong phone number or password", e.message)
        }
    }

    private companion object {
        const val PHONE = "13800000001"
    }
}
