/*
 * Shows a list of Attribute objects as editable rows, each a label followed by an inflated row
 * whose first child is an EditText. setAttributeList rebuilds the views from a list.
 * getAttributeList copies the typed text back into those same Attribute objects before returning
 * them, matching rows to attributes through the id stored as each row's tag.
 */
package com.ixvevio.studymedicine.casehistory.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.model.Attribute

class AttributeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs) {

    /**
     * Holds the references passed to setAttributeList, so getValue updates the caller's Attribute
     * objects in place.
     */
    private val attributes = ArrayList<Attribute>()


    init {
        orientation = LinearLayout.VERTICAL
    }

    private fun createAttributeRow(id: Long, value: String?): LinearLayout {
        val row = LayoutInflater.from(context).inflate(R.layout.view_attribute_edit, this, false) as LinearLayout
        // The id tag is how getValue finds the Attribute this row belongs to.
        row.tag = id
        if (row.childCount > 0) {
            val editText = row.getChildAt(0) as EditText
            editText.setText(value)
        }
        return row
    }

    private fun createLabel(label: String?): TextView {
        val textView = LayoutInflater.from(context).inflate(R.layout.view_attribute_label, this, false) as TextView
        textView.text = label
        return textView
    }

    private fun addAttributeRow(attribute: Attribute) {
        addView(createLabel(attribute.attributeName))
        addView(createAttributeRow(attribute.attributeId, attribute.attributeValue))
    }

    /**
     * Only LinearLayout children are treated as rows; labels are TextViews and are skipped. Rows
     * sharing an id all write into the first matching attribute, so the last such row's text wins.
     */
    private fun getValue() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                val attribute = attributes.firstOrNull { it.attributeId == child.tag as Long }
                if (attribute != null) {
                    val editText = child.getChildAt(0) as EditText
                    attribute.attributeValue = editText.text.toString()
                }
            }
        }
    }

    fun getAttributeList(): ArrayList<Attribute> {
        val temp = ArrayList<Attribute>()
        getValue()
        temp.addAll(attributes)
        return temp
    }


    fun setAttributeList(list: List<Attribute>) {
        attributes.clear()
        attributes.addAll(list)
        removeAllViews()
        for (attribute in attributes) {
            addAttributeRow(attribute)
        }
    }
}
