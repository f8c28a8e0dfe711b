/*
 * Lets the user pick a start and an end date for a history period and hands that pair to the host
 * activity. onAttach requires the host to implement ChangeDateCallback and keeps it until
 * onDetach. Tapping either date row opens a DatePickerDialog seeded with the current value, and
 * the picked day is written back to dateFrom or dateTo and shown in the matching label. The
 * toolbar's done action then passes both dates to the host, while the view model carries no state.
 */
package com.dalrarel.ui.screens.main.more.history.change_date

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.dalrarel.Datepicker
import com.dalrarel.General

import com.dalrarel.R
import com.dalrarel.extensions.setClickListeners
import com.dalrarel.ui.base.BaseLifecycleFragment
import com.dalrarel.ui.base.NotImplementedInterfaceException

import kotlinx.android.synthetic.main.fragment_main_change_date.*

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class ChangeDateFragment : BaseLifecycleFragment<ChangeDateViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Formats a picked date for the label of the row that was tapped.
         */
        private val DATE_FORMATTER = DateTimeFormat.forPattern("dd MMM YYYY")
        fun newInstance() = ChangeDateFragment().apply {
            arguments = Bundle()
        }
    }

    private var changeDateCallback: ChangeDateCallback? = null
    override val viewModelClass = ChangeDateViewModel::class.java
    override val layoutId = R.layout.fragment_main_change_date
    /**
     * Both defaults are counted back from the moment the fragment is created, keeping the current
     * time of day: dateFrom is General.MONTH_KEY days earlier and dateTo is Datepicker.WEEK_KEY
     * days earlier.
     */
    internal var dateFrom = DateTime().minusDays(General.MONTH_KEY)
    internal var dateTo = DateTime().minusDays(Datepicker.WEEK_KEY)

    override fun backNavigationIcon() = R.drawable.ic_close_white_24dp

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that doesn't implement ChangeDateCallback fails here with
        // NotImplementedInterfaceException rather than later, when done is tapped.
        changeDateCallback = context as? ChangeDateCallback ?: throw NotImplementedInterfaceException(
                ChangeDateCallback::class.java)
    }

    override fun onDetach() {
        // Cleared before super so the fragment keeps no reference to the detached activity, and a
        // done tap after this reaches no one.
        changeDateCallback = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the done action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_toolbar_notification_change_date, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean{
        when (item.itemId) {
            R.id.actionDone -> {
                // Sends the dates as they are now, so if nothing was picked the defaults are sent.
                // The event then still goes on to super.
                changeDateCallback?.getHistoryWithPeriod(dateFrom, dateTo)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun observeLiveData(viewModel: ChangeDateViewModel) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners(this, llDateFrom, llDateTo)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llDateFrom -> showDatePickerDialog(dateFrom, Datepicker.DATE_FROM_FLAG, tvDateFrom)
            R.id.llDateTo -> showDatePickerDialog(dateTo, Datepicker.DATE_TO_FLAG, tvDateTo)
        }
    }

    private fun showDatePickerDialog(date: DateTime?, dateFlag: Int, textView: TextView) {
        // A null date opens no dialog.
        date?.let {
            // DatePicker months start at 0 and Joda months start at 1. March is monthOfYear 3, so
            // it is shown as 2, and a returned month of 2 becomes 3 again. The picked value keeps
            // the old date's time of day, and since the day is set last, the result has exactly
            // the picked day.
            val datePickerDialog = DatePickerDialog(context!!, R.style.DatePickerStyle,
                    DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                        val chosenDate = date
                                .withYear(year)
                                .withMonthOfYear(month + 1)
                                .withDayOfMonth(dayOfMonth)

                        // Only the label and field for the flag given when the dialog opened
                        // change, and any other flag changes nothing.
                        when (dateFlag) {
                            Datepicker.DATE_FROM_FLAG -> {
                                textView.text = DATE_FORMATTER.print(chosenDate)
                                dateFrom = chosenDate
                            }

                            Datepicker.DATE_TO_FLAG -> {
                                textView.text = DATE_FORMATTER.print(chosenDate)
                                dateTo = chosenDate
                            }
                        }
                    }, date.year, date.monthOfYear - 1, date.dayOfMonth)

            val datePicker = datePickerDialog.datePicker
            // The bounds are computed again each time the dialog opens, using the same offsets as
            // the field defaults, so only days inside that window can be picked.
            datePicker.minDate = (DateTime().minusDays(General.MONTH_KEY)).millis
            datePicker.maxDate = DateTime().minusDays(Datepicker.WEEK_KEY).millis
            datePickerDialog.show()
        }
    }

    override fun getScreenTitle() = R.string.toolbar_title_main_notifications_history

    override fun getToolbarId() = R.id.toolbar

    override fun hasActivityToolbar() = false

    override fun hasToolbar() = true

}
