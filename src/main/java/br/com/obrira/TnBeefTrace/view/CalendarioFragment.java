package br.com.obrira.TnBeefTrace.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import br.com.obrira.TnBeefTrace.R;

import java.util.Calendar;

/*
Calendário aberto pela Etapa 2 da simulação para o usuário escolher a data de início.
A data escolhida é colocada no campo et_data_inicio no formato dd/MM/yyyy.
 */

public class CalendarioFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // o calendário abre na data atual
        Calendar hoje = Calendar.getInstance();
        // Passing this makes onDateSet below receive the chosen date.
        return new DatePickerDialog(getActivity(), this, hoje.get(Calendar.YEAR),
                hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int ano, int mes, int dia) {
        // os meses do DatePicker vão de 0 a 11
        EditText etDataInicio = (EditText) getActivity().findViewById(R.id.et_data_inicio);
        // et_data_inicio is looked up in the host activity, so it must be in that activity's
        // current layout. Example: day 5, month 0, year 2026 gives "05/01/2026".
        etDataInicio.setText(String.format("%02d/%02d/%04d", dia, mes + 1, ano));
    }
}
