/*
 * Builds a vertical form at runtime from a list of Attribute records: each record with a name
 * becomes a white horizontal row holding a label and a borderless EditText, followed by a thin
 * divider. The EditText's tag holds the attribute id, and that tag is the only link from a view
 * back to its record. getPostFormAttr later walks the rows, reads each non-blank input and
 * rebuilds Attribute objects from tag and text. setInputsEnabled uses the same two-level walk to
 * lock or unlock editing.
 */
package com.ixvevio.attribute

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.model.Attribute

class AttributeFormView(context: Context, dataList: List<Attribute>) : LinearLayout(context) {

    /**
     * Holds a shallow copy of the constructor list. Only populateAttributes reads it, and edits
     * typed into the form are never written back to it.
     */
    var dataList: ArrayList<Attribute>? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        // The copy must exist before populateAttributes runs, because that method reads this
        // field; swapping these two lines would build an empty form.
        this.dataList = ArrayList<Attribute>(dataList)
        populateAttributes()
    }

    fun populateAttributes() {
        if (dataList != null) {
            // Each call appends rows, so calling populateAttributes again after construction
            // duplicates the whole form.
            for (i in 0 until dataList!!.size) {
                addAttributeRow(dataList!![i])
                // A divider is added for every record, even one that addAttributeRow skips, so
                // three records with one unnamed give two rows and three dividers.
                addView(createDivider())
            }
        }
    }

    fun createValueInput(attrId: String, value: String?): EditText {
        val editText = EditText(context)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = context.resources.getDimensionPixelSize(R.dimen.attr_hint_textview_margin)

        val paddingValue = context.resources.getDimensionPixelSize(R.dimen.attr_padding)

        // getPostFormAttr turns this tag back into a Long, so it has to stay a numeric string.
        editText.tag = attrId
        editText.setPadding(0, paddingValue, 0, paddingValue)
        editText.layoutParams = layoutParams
        editText.setBackgroundResource(R.color.transparent)
        editText.gravity = Gravity.CENTER_VERTICAL
        editText.setRawInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)
        editText.setTextSize(COMPLEX_UNIT_SP, 13f)
        editText.setTextColor(context.resources.getColor(R.color.color_4f4f4f))


        // A null or empty value leaves the field blank rather than showing text.
        if (!TextUtils.isEmpty(value)) editText.setText(value)

        return editText
    }

    fun createLabel(hintText: String): TextView {
        val textView = TextView(context)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = context.resources.getDimensionPixelSize(R.dimen.attr_hint_textview_margin)
        textView.layoutParams = layoutParams
        textView.gravity = Gravity.CENTER_VERTICAL
        // Appends a full-width colon, so "Weight" is shown as "Weight：".
        textView.text = "$hintText："
        textView.setTextSize(COMPLEX_UNIT_SP, 13f)
        textView.setTextColor(context.resources.getColor(R.color.color_999999))

        return textView
    }

    fun addAttributeRow(attr: Attribute) {
        val attributeName = attr.attributeName
        val attributeId = attr.attributeId

        // A record without a name produces no row, and its id and value never reach
        // getPostFormAttr.
        if (attributeName == null) return
        val row = LinearLayout(context)
        row.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL

        val paddingValue = context.resources.getDimensionPixelSize(R.dimen.attr_padding)
        row.setPadding(0, paddingValue, 0, paddingValue)
        row.setBackgroundResource(R.color.white)

        row.addView(createLabel(attributeName))
        row.addView(createValueInput(attributeId.toString(), attr.attributeValue))

        addView(row)
    }

    fun setInputsEnabled(enabled: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only direct LinearLayout children are rows; dividers are plain Views and are passed
            // over, as are any EditTexts nested deeper than a row.
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    val subChild = child.getChildAt(j)
                    if (subChild is EditText) {
                        subChild.isEnabled = enabled
                    }
                }
            }
        }
    }

    fun createDivider(): View {
        val divider = View(context)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.attr_line))
        divider.layoutParams = layoutParams
        divider.setBackgroundResource(R.color.color_e3e3e3)
        return divider
    }

    /**
     * 获取表单的信息
     */
    fun getPostFormAttr(): ArrayList<Attribute> {
        // This local list shadows the field; the result is built only from what the views hold
        // now.
        val dataList = ArrayList<Attribute>()

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    val subChild = child.getChildAt(j)
                    if (subChild is EditText) {
                        // Blank or whitespace-only inputs are left out, so clearing a field drops
                        // that attribute from the result instead of sending an empty value.
                        if (TextUtils.isEmpty(subChild.text.toString().trim()) == false && subChild.tag != null) {
                            val attribute = Attribute()

                            // The name comes from the tag, not the label: tag "12" with text " 5 "
                            // gives name "attribute_12", id 12 and value "5".
                            attribute.attributeName = "attribute_" + subChild.tag.toString()
                            attribute.attributeId = subChild.tag.toString().toLong()
                            attribute.attributeValue = subChild.text.toString().trim()

                            dataList.add(attribute)
                        }
                    }
                }
            }
        }

        return dataList
    }
}
