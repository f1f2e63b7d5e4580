/*
 * Builds CommonDialog on a Robolectric activity and checks the title, the message, the button
 * colours, when the right button and the sp view show, both click listeners, and that
 * setContentView replaces the message in the content frame.
 */
package com.elnenex.wirelessadb.dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.elnenex.wirelessadb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {
    @Test
    fun showsTitleMessageButtonsAndContent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CommonDialog(activity)
        val left = dialog.findViewById<Button>(R.id.left)
        val right = dialog.findViewById<Button>(R.id.right)
        val content = dialog.findViewById<FrameLayout>(R.id.content)
        // With no right button set, it and the sp view stay hidden.
        assertEquals(View.GONE, right.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.sp).visibility)

        dialog.setTitleText("Pair")
        dialog.setMessage("Enter the code")
        val clicks = StringBuilder()
        dialog.setLeftButton("Cancel") { clicks.append("left ") }
        assertEquals(activity.getColor(R.color.blue), left.currentTextColor)
        dialog.setRightButton("OK") { clicks.append("right") }
        // The left button is blue while alone and turns gray once a right button is added.
        assertEquals(activity.getColor(R.color.gray), left.currentTextColor)
        dialog.show()
        assertTrue(dialog.isShowing)
        assertEquals("Pair", dialog.findViewById<TextView>(R.id.title).text.toString())
        // setMessage places a TextView as the content frame's first child.
        assertEquals("Enter the code", (content.getChildAt(0) as TextView).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.sp).visibility)
        left.performClick()
        right.performClick()
        assertEquals("left right", clicks.toString())

        val custom = View(activity)
        dialog.setContentView(custom)
        // The custom view replaces the message view rather than being added beside it.
        assertEquals(1, content.childCount)
        assertSame(custom, content.getChildAt(0))
    }
}
