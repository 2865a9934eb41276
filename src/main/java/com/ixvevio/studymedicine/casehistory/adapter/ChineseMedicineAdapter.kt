/*
 * Lists the herbs of a prescription in one of two row layouts: a read-only one, or a large one
 * whose weight and usage fields can be edited and write straight back into the ChineseMedicine
 * items. The layout flag is read when rows are created, while binding picks its branch from the
 * holder's type. In the large layout, focus listeners record which field is being edited, and one
 * shared TextWatcher copies that field's text into the item at its holder's current position.
 * Delete taps pass the row's position to an OnDeleteListener instead of removing the row here.
 */
package com.ixvevio.studymedicine.casehistory.adapter

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.model.ChineseMedicine

class ChineseMedicineAdapter
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val medicines: MutableList<ChineseMedicine> = mutableListOf()
    private var listener: OnDeleteListener? = null
    // Read in onCreateViewHolder, so set it before the list creates its rows. setLargeLayout
    // triggers no redraw, and holders that already exist keep their old layout.
    private var largeLayout: Boolean = false
    // The field that last gained focus in the large layout. It stays set after focus leaves, until
    // clearFocusedEditText runs or another field gains focus.
    private var focusedEditText: EditText? = null

    // Shared by all editable fields; writes back only edits of the focused field, so text set
    // while binding other rows leaves the focused row's item alone
    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
        override fun afterTextChanged(s: Editable) {
            if (focusedEditText != null && focusedEditText!!.text === s) {
                // Only large-layout fields get this tag and the watcher, so the cast holds for
                // them.
                val holder = focusedEditText!!.tag as ChineseMedicineLargeViewHolder
                val adapterPosition = holder.adapterPosition
                if (focusedEditText!!.id == R.id.medicine_weight) {
                    // Text that is not a whole number, such as empty or "1.5", stores 0, while
                    // "12" stores 12. Binding then shows a weight of 0 as an empty field.
                    var weight = 0
                    try {
                        weight = s.toString().toInt()
                    } catch (e: Exception) {
                    }
                    medicines[adapterPosition].weight = weight
                } else if (focusedEditText!!.id == R.id.medicine_usage) {
                    medicines[adapterPosition].decoctiongMethod = s.toString()
                }
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    inner class ChineseMedicineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteButton: ImageView = itemView.findViewById(R.id.delete)
        val nameView: TextView = itemView.findViewById(R.id.medicine_name)
        val weightView: TextView = itemView.findViewById(R.id.medicine_weight)
        val usageView: TextView = itemView.findViewById(R.id.medicine_usage)
        init {
            deleteButton.setBackgroundResource(R.drawable.abc_btn_borderless_material)
        }
    }

    inner class ChineseMedicineLargeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteButton: ImageView = itemView.findViewById(R.id.delete)
        val nameView: TextView = itemView.findViewById(R.id.medicine_name)
        val weightView: EditText = itemView.findViewById(R.id.medicine_weight)
        val usageView: EditText = itemView.findViewById(R.id.medicine_usage)
        init {
            deleteButton.setBackgroundResource(R.drawable.abc_btn_borderless_material)
        }
    }

    override fun getItemCount(): Int {
        return medicines.size
    }

    interface OnDeleteListener {
        fun onDelete(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = if (largeLayout) R.layout.item_chinese_medicine_large else R.layout.item_chinese_medicine

        val itemView = LayoutInflater.from(parent?.context).inflate(
            layoutId, parent, false)

        return if(largeLayout) {
            ChineseMedicineLargeViewHolder(itemView)
        } else {
            ChineseMedicineViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChineseMedicineLargeViewHolder) {
            holder.nameView.text = medicines[position].herbName
            if (medicines[position].weight == 0) {
                holder.weightView.setText("")
            } else {
                holder.weightView.setText(medicines[position].weight.toString())
            }

            // remember the focused field so textWatcher knows which item to update
            holder.weightView.tag = holder
            holder.weightView.addTextChangedListener(textWatcher)
            holder.weightView.onFocusChangeListener = object: View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        focusedEditText = view as EditText
                    }
                }
            }

            // The last row's weight field takes focus, so after addMedicine appends a herb, its
            // weight can be typed at once.
            if (position == itemCount -1) {
                holder.weightView.requestFocus()
            }

            holder.usageView.setText(medicines[position].decoctiongMethod)
            holder.usageView.tag = holder
            holder.usageView.addTextChangedListener(textWatcher)
            holder.usageView.onFocusChangeListener = object: View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        focusedEditText = view as EditText
                    }
                }
            }

            holder.deleteButton.tag = holder
            holder.deleteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (listener != null) {
                        // Read from the tag at click time, so the position given to the listener
                        // accounts for earlier insertions and removals.
                        var holder = view!!.tag as ChineseMedicineLargeViewHolder
                        listener!!.onDelete(holder.adapterPosition)
                    }
                }
            })
        } else if (holder is ChineseMedicineViewHolder) {
            // Binds the same values as the large layout but adds no watcher or focus listener, so
            // this layout never changes the items.
            holder.nameView.text = medicines[position].herbName
            if (medicines[position].weight == 0) {
                holder.weightView.text = ""
            } else {
                holder.weightView.text = medicines[position].weight.toString()
            }

            holder.usageView.text = medicines[position].decoctiongMethod
            holder.deleteButton.tag = holder
            holder.deleteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (listener != null) {
                        var holder = view!!.tag as ChineseMedicineViewHolder
                        listener!!.onDelete(holder.adapterPosition)
                    }
                }
            })
        }
    }

    fun setListener(listener: OnDeleteListener) {
        this.listener = listener
    }

    fun addMedicine(medicine: ChineseMedicine) {
        // Duplicates are judged by herbName, so a herb that is already listed is not added again
        // and no row is inserted.
        val index = medicines.indexOfFirst { it.herbName == medicine.herbName}
        if (index < 0) {
            medicines.add(medicine)
            notifyItemInserted(medicines.size - 1)
        }
    }

    fun setMedicines(medicines: List<ChineseMedicine>) {
        this.medicines.clear()
        // Copies the given elements into the adapter's own list, so later changes to the caller's
        // list do not change the rows.
        this.medicines.addAll(medicines)
        this.notifyDataSetChanged()
    }

    fun setLargeLayout(value : Boolean) {
        largeLayout = value
    }

    // With no focused field, textWatcher writes nothing back until a field gains focus again.
    fun clearFocusedEditText() {
        focusedEditText = null
    }

    // A new list holding the same ChineseMedicine objects. Later edits made through the fields
    // still change the items it holds, but adding or removing rows does not change the list
    // itself.
    fun copyMedicines(): ArrayList<ChineseMedicine> {
        var array = ArrayList<ChineseMedicine>()
        array.addAll(medicines)
        return array
    }

    // Removes by index and animates just that row, unlike setMedicines, which redraws every row.
    fun removeMedicine(position: Int) {
        medicines.removeAt(position)
        this.notifyItemRemoved(position)
    }
}
