/*
 * Inflates ItemLayoutBinding under Robolectric and checks that each field holds the view with the
 * matching ViewIds id, including the nested IconItemBinding. It then removes views one at a time
 * and checks that the NullPointerException thrown by bind names the missing view it hits first.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ids.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(context)

    @Test
    fun inflatesAndBindsTheItemLayout() {
        val binding = ItemLayoutBinding.inflate(inflater)
        assertTrue(binding.root is ConstraintLayout)
        assertEquals(ViewIds.itemTitle, binding.titleView.id)
        assertEquals(ViewIds.itemThirdRow, binding.thirdRow.id)
        assertEquals(ViewIds.itemFourthRow, binding.fourthRow.id)
        assertEquals(ViewIds.itemSixthRow, binding.sixthRow.id)
        assertEquals(ViewIds.itemSeventhRow, binding.seventhRow.id)
        assertEquals(ViewIds.itemHint, binding.hintView.id)
        assertEquals(ViewIds.itemTrailIcon, binding.trailIcon.id)
        assertEquals(ViewIds.itemBadge, binding.badgeView.id)
        // The nested binding's root is the very view with the itemIcon id inside the item layout.
        assertSame(binding.root.findViewById(ViewIds.itemIcon), binding.iconItem.root)
        assertEquals(ViewIds.iconImage, binding.iconItem.iconImageView.id)
        assertEquals(ViewIds.iconLabel, binding.iconItem.iconLabel.id)

        val parent = FrameLayout(context)
        // With true, the new root is added to the parent, so it becomes the parent's first child.
        val attached = ItemLayoutBinding.inflateAttached(inflater, parent, true)
        assertSame(attached.root, parent.getChildAt(0))
    }

    @Test
    fun bindNamesTheMissingView() {
        val root = ItemLayoutBinding.inflate(inflater).root
        root.removeView(root.findViewById(ViewIds.itemHint))
        // The message gives the full resource name of the missing id.
        assertEquals("Missing required view with ID: com.elnenex.wirelessadb:id/item_hint",
            assertThrows(NullPointerException::class.java) { ItemLayoutBinding.bind(root) }.message)

        val icon = root.findViewById<ViewGroup>(ViewIds.itemIcon)
        icon.removeView(icon.findViewById(ViewIds.iconLabel))
        assertEquals("Missing required view with ID: com.elnenex.wirelessadb:id/icon_label",
            assertThrows(NullPointerException::class.java) { IconItemBinding.bind(icon) }.message)
        icon.removeView(icon.findViewById(ViewIds.iconImage))
        // The root still lacks item_hint here, yet the message names icon_image, so bind reaches
        // the icon item's views before item_hint, and icon_image before the already missing
        // icon_label.
        assertEquals("Missing required view with ID: com.elnenex.wirelessadb:id/icon_image",
            assertThrows(NullPointerException::class.java) { ItemLayoutBinding.bind(root) }.message)
    }
}
