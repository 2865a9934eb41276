/*
 * Collects a patient's symptoms from free text and from recommendations, and reports each step to
 * the host through three optional callbacks. Typing sends the trimmed text to the think listener.
 * The host answers by calling setThinkSymptom, which installs a new dropdown adapter and opens it.
 * The add button and a tap on a recommended symptom both append a name to inputAdapter after
 * notifying the host. The typed symptoms travel as one comma-joined string, written by getSymptoms
 * and read back by setSymptoms.
 */
package com.ixvevio.studymedicine.casehistory.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.adapter.RecommendSymptomAdapter
import com.ixvevio.studymedicine.casehistory.adapter.SymptomInputAdapter
import com.ixvevio.studymedicine.model.RecommendSymptom
import com.ixvevio.studymedicine.model.SymptomThink
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class SymptomsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs) {

    private val symptomInput: AutoCompleteTextView
    private val addSymptomButton: ImageView
    private val inputSymptomList: RecyclerView
    private val recommendSymptomList: RecyclerView

    private val inputAdapter = SymptomInputAdapter()
    private val recommendAdapter = RecommendSymptomAdapter()

    private var recommendAddListener: ((RecommendSymptom) -> Unit)? = null // 有症状推荐并添加了回调
    private var inputAddListener: ((String) -> Unit)? = null // 手动输入并添加了症状的回调
    private var thinkSymptomListener: ((String) -> Unit)? = null // 发起联想症状获取的回调

    // 输入内容变化后发起症状联想
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Blank or whitespace-only text is not sent. For example, "  cough " is passed on as
        // "cough".
        override fun afterTextChanged(s: Editable?) {
            val symp = s.toString()
            if (!TextUtils.isEmpty(symp.trim())) {
                thinkSymptomListener?.invoke(symp.trim())
            }
        }
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_symptom, this, true)

        symptomInput = findViewById(R.id.add_patient_sympotms)
        // With a threshold of 1, the dropdown can filter from the first typed character.
        symptomInput.threshold = 1 // 启动自动补全功能
        symptomInput.addTextChangedListener(textWatcher)

        addSymptomButton = findViewById<ImageView>(R.id.add_symptom).also {
            it.setOnClickListener {

                // The listener is told even when the trimmed text is empty; only addInputSymptom
                // skips empty names. Clearing the field afterwards fires afterTextChanged with
                // empty text, so no new lookup is requested.
                inputAddListener?.invoke(symptomInput.text.toString().trim())
                addInputSymptom(symptomInput.text.toString().trim()) // 添加症状

                symptomInput.text.clear()
            }
        }

        // 输入的症状列表
        inputSymptomList = findViewById<RecyclerView>(R.id.input_symptom_recycler_view).also {
            // Both lists use a flow layout with auto-measure on, so items wrap onto new lines and
            // the RecyclerView sizes itself to its content.
            val flowLayoutManager = FlowLayoutManager()
            flowLayoutManager.setAutoMeasureEnabled(true)
            it.layoutManager = flowLayoutManager
            it.adapter = inputAdapter
        }
        // 推荐的症状列表
        recommendSymptomList = findViewById<RecyclerView>(R.id.recommend_symptom_recycler_view).also {
            val flowLayoutManager = FlowLayoutManager()
            flowLayoutManager.setAutoMeasureEnabled(true)
            it.layoutManager = flowLayoutManager
            it.adapter = recommendAdapter

            recommendAdapter.setOnItemClickListener(RecommendClickHandler()::onRecommendSelected)
        }

    }

    fun setOnRecommendAddListener(listener: (RecommendSymptom) -> Unit) {
        recommendAddListener = listener
    }

    fun setOnInputAddListener(listener: (String) -> Unit) {
        inputAddListener = listener
    }

    fun setOnThinkSymptomListener(listener: (String) -> Unit) {
        thinkSymptomListener = listener
    }

    /**
     * 设置推荐症状
     */
    fun setRecommendSymptoms(symptomList: ArrayList<RecommendSymptom>) {
        // This replaces rather than appends: the old recommendations are cleared first.
        recommendAdapter.symptoms.clear()
        recommendAdapter.addSymptoms(symptomList)
    }

    /**
     * 获取手动输入的症状字符串
     */
    fun getSymptoms(): String = inputAdapter.symptoms.joinToString(",")

    /**
     * 获取文本监视器
     */
    fun getWatcher(): TextWatcher = textWatcher

    /**
     * 设置页面回显
     */
    fun setSymptoms(symptoms: String?) {
        // Null or empty text keeps whatever symptoms are already shown.
        if (symptoms == null || symptoms.isEmpty()) return

        // This is the inverse of getSymptoms: "fever,cough" becomes two entries, and a name that
        // itself contains a comma comes back split in two.
        val symptomList = symptoms.split(",")
        inputAdapter.setSymptoms(symptomList)
    }

    /**
     * 显示联想的症状列表
     */
    fun setThinkSymptom(thinkList: ArrayList<SymptomThink>) {
        // 只显示文字就可以了
        val croupList = ArrayList<String>()
        thinkList.forEach { croupList.add(it.label) }
        // A new adapter is built for every lookup result, and it shows only each label.
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, croupList)

        symptomInput.setAdapter(adapter)
        symptomInput.showDropDown()
    }

    private fun addInputSymptom(symptomName: String) {
        if (symptomName.isNotEmpty()) inputAdapter.addSymptom(symptomName)
    }

    // 处理推荐症状的点击
    private inner class RecommendClickHandler {
        /**
         * The host hears of the pick first. The name is then added to the input list only if it is
         * neither null nor empty.
         */
        fun onRecommendSelected(symptom: RecommendSymptom) {
            // 通知页面
            recommendAddListener?.invoke(symptom)
            // 保存到输入列表
            if (!TextUtils.isEmpty(symptom.symptomName)) addInputSymptom(symptom.symptomName!!)
        }
    }
}
