/*
 * Hosts a rich-text editing screen whose toolbar buttons each forward one formatting or insert
 * command to the RichEditor view, and whose Done button returns the edited HTML to the caller.
 * Start-up settings (title, initial HTML, placeholder and character limits) arrive as Intent
 * extras in readIntentExtras, which must run after bindClickListeners so the text-change listener
 * is already attached when the initial HTML is loaded. The two limit fields drive both the live
 * counter and the checks in onDoneClick. Cancel, Back and Up all close the screen with the slide
 * animation and set no result.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_text_editor.*

class TextEditorActivity : BaseActivity() {

    // Upper bound on plain-text length; -1 means no bound, and any value of 0 or less turns off
    // the Done check and leaves the counter unshown at start-up.
    var maxCharacterLimit = -1
    // Lower bound on plain-text length; -1 or any value of 0 or less turns off both minimum checks
    // in onDoneClick.
    var minCharacterLimit = -1

    private fun onCancelClick(view: View) {
        Utils.finishActivitySlide(this)
    }

    private fun onUnderlineClick(view: View) {
        mEditor.setUnderline()
    }

    private fun onHeading1Click(view: View) {
        mEditor.setHeading(1)
    }

    private fun onHeading2Click(view: View) {
        mEditor.setHeading(2)
    }

    private fun onHeading3Click(view: View) {
        mEditor.setHeading(3)
    }

    private fun onHeading4Click(view: View) {
        mEditor.setHeading(4)
    }

    private fun onHeading5Click(view: View) {
        mEditor.setHeading(5)
    }

    private fun onHeading6Click(view: View) {
        mEditor.setHeading(6)
    }

    private fun onIndentClick(view: View) {
        mEditor.setIndent()
    }

    private fun onOutdentClick(view: View) {
        mEditor.setOutdent()
    }

    private fun onAlignLeftClick(view: View) {
        mEditor.setAlignLeft()
    }

    // Validates plain-text length against the limits in a fixed order and stops at the first
    // failure, showing an error bar and keeping the screen open; only when every check passes does
    // it return RESULT_OK with the editor's HTML under "extra_editor_text". Example with max 200
    // and min 10: 201 characters fails the maximum check, 200 passes it, and 4 fails the minimum
    // check.
    private fun onDoneClick(view: View) {
        Utils.hideSoftKeyboard(this)

        if (mEditor != null) {
            // Elvis binds tighter than the comparison, so a null plainContents counts as length 0
            // and never exceeds the maximum.
            if (maxCharacterLimit > 0 && mEditor.plainContents?.length
                    ?: 0 > maxCharacterLimit
            ) {
                showBottomErrorBar(
                    this,
                    getString(R.string.maximum_character_allowed, maxCharacterLimit.toString())
                )
                return
            }

            // Blank content gets its own message before the length check, so an empty editor shows
            // "enter description" rather than the minimum-length message.
            if (minCharacterLimit > 0 && Utils.isEmptyString(mEditor.plainContents)) {
                showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.enter_description)
                )
                return
            }

            if (minCharacterLimit > 0 && mEditor.plainContents?.length
                    ?: 0 < minCharacterLimit
            ) {
                showBottomErrorBar(
                    this,
                    "",
                    getString(R.string.minimum_character_allowed, minCharacterLimit)
                )
                return
            }

            // The caller receives HTML, not plain text, even though every limit was measured on
            // plain text.
            val data = Intent()
            data.putExtra("extra_editor_text", mEditor.html)
            setResult(Activity.RESULT_OK, data)
            Utils.finishActivitySlide(this)
        }
    }

    private fun onAlignCenterClick(view: View) {
        mEditor.setAlignCenter()
    }

    private fun onAlignRightClick(view: View) {
        mEditor.setAlignRight()
    }

    private fun onBlockquoteClick(view: View) {
        mEditor.setBlockquote()
    }

    private fun onBulletsClick(view: View) {
        mEditor.setBullets()
    }

    private fun onNumbersClick(view: View) {
        mEditor.setNumbers()
    }

    private fun onInsertImageClick(view: View) {
        mEditor.insertImage(
            "http://images.example/dachshund/image/7.21/7.21_3_thumb.JPG",
            "dachshund"
        )
    }

    private fun onInsertLinkClick(view: View) {
        mEditor.insertLink("https://github.com/sampleuser", "sampleuser")
    }

    private fun onInsertTodoClick(view: View) {
        mEditor.insertTodo()
    }

    private fun onUndoClick(view: View) {
        mEditor.undo()
    }

    private fun onRedoClick(view: View) {
        mEditor.redo()
    }

    private fun onBoldClick(view: View) {
        mEditor.setBold()
    }

    private fun onItalicClick(view: View) {
        mEditor.setItalic()
    }

    private fun onSubscriptClick(view: View) {
        mEditor.setSubscript()
    }

    private fun onSuperscriptClick(view: View) {
        mEditor.setSuperscript()
    }

    private fun onStrikethroughClick(view: View) {
        mEditor.setStrikeThrough()
    }

    // Re-runs the editor's content-change callback so getPlainText fires for text that was loaded
    // programmatically rather than typed.
    private fun triggerContentTextChange() {
        mEditor.loadContentTextChangeListener()
    }

    private fun bindClickListeners() {
        btnCancel.setOnClickListener { onCancelClick(it) }
        btnDone.setOnClickListener { onDoneClick(it) }
        mEditor.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
            // Updates the "count/max" counter on each change. It turns red at length >= max, so
            // 200/200 shows red even though onDoneClick still accepts 200. The check here is != -1
            // rather than > 0.
            override fun getPlainText(plainText: String) {
                if (maxCharacterLimit != -1) {
                    tvDescriptionCharacterLimit.text =
                        plainText.length.toString() + "/" + maxCharacterLimit
                    if (plainText.length >= maxCharacterLimit) {
                        tvDescriptionCharacterLimit.setTextColor(
                            ContextCompat.getColor(
                                this@TextEditorActivity,
                                R.color.red_link
                            )
                        )
                    } else {
                        tvDescriptionCharacterLimit.setTextColor(
                            ContextCompat.getColor(
                                this@TextEditorActivity,
                                R.color.sign_up_text_light
                            )
                        )
                    }
                }
                Logger.e("Plain Text $plainText")
            }

            override fun onTextChange(text: String) {
                Logger.e("HTMl Text $text")
            }
        })

        action_undo.setOnClickListener { onUndoClick(it) }
        action_redo.setOnClickListener { onRedoClick(it) }
        action_bold.setOnClickListener { onBoldClick(it) }
        action_italic.setOnClickListener { onItalicClick(it) }
        action_subscript.setOnClickListener { onSubscriptClick(it) }
        action_superscript.setOnClickListener { onSuperscriptClick(it) }
        action_strikethrough.setOnClickListener { onStrikethroughClick(it) }
        action_underline.setOnClickListener { onUnderlineClick(it) }
        action_heading1.setOnClickListener { onHeading1Click(it) }
        action_heading2.setOnClickListener { onHeading2Click(it) }
        action_heading3.setOnClickListener { onHeading3Click(it) }
        action_heading4.setOnClickListener { onHeading4Click(it) }
        action_heading5.setOnClickListener { onHeading5Click(it) }
        action_heading6.setOnClickListener { onHeading6Click(it) }

        // Toggles the text colour between red and black on each click
        action_txt_color.setOnClickListener(object : View.OnClickListener {
            private var colorApplied: Boolean = false
            override fun onClick(v: View) {
                mEditor.setTextColor(if (colorApplied) Color.BLACK else Color.RED)
                colorApplied = !colorApplied
            }
        })

        // Toggles the text background between yellow and transparent on each click
        action_bg_color.setOnClickListener(object : View.OnClickListener {
            private var colorApplied: Boolean = false
            override fun onClick(v: View) {
                mEditor.setTextBackgroundColor(if (colorApplied) Color.TRANSPARENT else Color.YELLOW)
                colorApplied = !colorApplied
            }
        })

        action_indent.setOnClickListener { onIndentClick(it) }
        action_outdent.setOnClickListener { onOutdentClick(it) }
        action_align_left.setOnClickListener { onAlignLeftClick(it) }
        action_align_center.setOnClickListener { onAlignCenterClick(it) }
        action_align_right.setOnClickListener { onAlignRightClick(it) }
        action_blockquote.setOnClickListener { onBlockquoteClick(it) }
        action_insert_bullets.setOnClickListener { onBulletsClick(it) }
        action_insert_numbers.setOnClickListener { onNumbersClick(it) }
        action_insert_image.setOnClickListener { onInsertImageClick(it) }
        action_insert_link.setOnClickListener { onInsertLinkClick(it) }
        action_insert_checkbox.setOnClickListener { onInsertTodoClick(it) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    // Runs whenever the system asks for the theme, which can happen before onCreate, hence the
    // null check on intent. The marketplace style is layered over the base theme only when
    // "extra_type" equals "MARKETPLACE"; otherwise the base theme is returned unchanged.
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()

        val isMarketplace = if (intent != null && intent.hasExtra("extra_type"))
            intent.extras?.get("extra_type")?.equals("MARKETPLACE")!!
        else null

        if (isMarketplace == true) {
            theme.applyStyle(R.style.AppThemeMarketPlace, true);
        }

        return theme
    }

    // Reads optional extras; each one that is absent leaves its default in place, such as -1 for
    // both limits.
    private fun readIntentExtras() {
        if (intent.hasExtra("activity_title")) {
            title = intent.extras!!.getString("activity_title", "")
        }
        if (intent.hasExtra("extra_editor_text")) {
            // Setting html here fires the listener bound in bindClickListeners, which is why
            // onCreate binds listeners first.
            mEditor.html = intent.extras!!.getString("extra_editor_text", "")

            // Runs 900 ms later on the main thread, after maxCharacterLimit below has been read,
            // so the counter then shows the real length of the preloaded text instead of the
            // "0/max" written at the end of this method.
            Handler().postDelayed({
                triggerContentTextChange()
            }, 900)
        }
        if (intent.hasExtra("extra_editor_hint_text")) {
            mEditor.setPlaceholder(intent.extras!!.getString("extra_editor_hint_text", ""))
        }
        if (intent.hasExtra("extra_max_character")) {
            maxCharacterLimit = intent.extras!!.getInt("extra_max_character")
        }
        if (intent.hasExtra("extra_min_character")) {
            minCharacterLimit = intent.extras!!.getInt("extra_min_character")
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mEditor.setPadding(10, 10, 10, 10)

        // The counter is made visible only for a positive maximum and starts at "0/max", for
        // example "0/200", until the first text change updates it.
        if (maxCharacterLimit > 0) {
            tvDescriptionCharacterLimit.visibility = View.VISIBLE
            tvDescriptionCharacterLimit.text =
                "0/" + Integer.toString(maxCharacterLimit)
        }
    }

    // The layout must be inflated before either helper runs, because both use the synthetic view
    // references from activity_text_editor.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_editor)

        bindClickListeners()
        readIntentExtras()
    }

    // The action-bar Up button goes through onBackPressed, so it closes the screen the same way as
    // Back, with no result set.
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when {
            menuItem.itemId == android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }
}
