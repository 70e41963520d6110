/*
 * Derives summary figures for one Estrategia from its list of Periodo objects and the shared
 * ParametrosSimulacao singleton: confinement cost and days, months until slaughter, slaughter
 * weight, and whether the target weight was reached. Confinement is recognised only when it is the
 * last period in the list, which matches how CalculoSimulacao appends it after the pasture
 * periods. The confinement cost and day methods both go through temConfinamento before reading
 * that last period.
 */
package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.helper.DataHelper;
import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.ParametrosOrcamento;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;
import br.com.obrira.TnBeefTrace.model.Periodo;

import java.util.ArrayList;
import java.util.Calendar;

public class ProcessaEstrategia {

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static ProcessaEstrategia ourInstance = new ProcessaEstrategia();


    /**
     * Example: with pesoFim 500, a final weight of 485 or more counts as reached.
     */
    private final int MARGEM_ERRO_PESO_FINAL = 15;//Margem do Peso Final aceito como peso do Abate

    private ParametrosSimulacao parametrosSimulacao;
    private DataHelper dataHelper;

    private ProcessaEstrategia() {
        parametrosSimulacao = ParametrosSimulacao.getInstance();
        dataHelper = DataHelper.getInstance();
    }

    public static ProcessaEstrategia getInstance() {
        return ourInstance;
    }

    /**
     * Only the last period is checked, so a confinement period anywhere else in the list is not
     * found; an empty list returns false.
     */
    public boolean temConfinamento(Estrategia estrategia) {

        ArrayList<Periodo> listaPeriodos = estrategia.getListaPeriodos();

        if(!listaPeriodos.isEmpty()) {

            Periodo ultimoPeriodo = listaPeriodos.get(listaPeriodos.size() - 1);

            if (ultimoPeriodo.getDescricao() == Periodo.CONFINAMENTO) {
                return true;
            }
        }
        return false;
    }

    public float calculaGastoConfinamento(Estrategia estrategia) {
        float valor = 0;
        ArrayList<Periodo> listaPeriodos = estrategia.getListaPeriodos();

        if(temConfinamento(estrategia)) {
            Periodo confinamento = listaPeriodos.get(listaPeriodos.size() - 1);
            // Cost per animal is confinement days times the daily rate, e.g. 90 days at 12.5 gives
            // 1125.
            valor = confinamento.getDuracao() * ParametrosOrcamento.getInstance().getDiariaConfinamento();
        }

        return  valor;
    }

    public float calculaGastoTotalConfinamento(Estrategia estrategia) { return parametrosSimulacao.getTotalAnimais() * calculaGastoConfinamento(estrategia); }

    public boolean atingiuPeso(Estrategia estrategia) {
        return estrategia.getPesoFinal() >= (parametrosSimulacao.getPesoFim() - MARGEM_ERRO_PESO_FINAL);
    }

    /**
     * Adds the summed period days to the start date and counts calendar months between the two
     * months, ignoring the day of month.
     */
    public int calculaMesesAbate(Estrategia estrategia) {

        String dataInicioString = parametrosSimulacao.getDataInicio();
        Calendar data = Calendar.getInstance();
        data.setTime(dataHelper.converteStringParaData(dataInicioString));

        int diasEstrategia = 0;
        ArrayList<Periodo> listaPeriodos = estrategia.getListaPeriodos();
        for(Periodo periodo : listaPeriodos) {
            // The long durations are added into an int, so the total is narrowed on each addition.
            diasEstrategia += periodo.getDuracao();
        }

        int anoInicio = data.get(Calendar.YEAR);
        int mesInicio = data.get(Calendar.MONTH);

        data.add(Calendar.DAY_OF_YEAR, diasEstrategia);

        int anoFim = data.get(Calendar.YEAR);
        int mesFim = data.get(Calendar.MONTH);

        int diferencaMeses;

        if (anoFim == anoInicio) {
            diferencaMeses = mesFim - mesInicio;
        }
        else {
            //meses restantes do ano inicial + anos completos entre inicio e fim * 12 + meses do ano final
            diferencaMeses = (12 - mesInicio) + ((anoFim - anoInicio -1) * 12) + mesFim;
        }

        return diferencaMeses;


    }

    /**
     * Returns the largest evolucaoPeso across all periods, not the last one; an empty list or all
     * non-positive weights gives 0.
     */
    public float calculaPesoAbate(Estrategia estrategia) {
        float maiorPeso = 0;
        ArrayList<Periodo> listaPeriodos = estrategia.getListaPeriodos();
        for(Periodo periodo : listaPeriodos) {
            if(periodo.getEvolucaoPeso() > maiorPeso)
                maiorPeso = periodo.getEvolucaoPeso();
        }

        return  maiorPeso;
    }

    public long calculaDiasConfinamento(Estrategia estrategia) {
        long duracao;

        ArrayList<Periodo> listaPeriodos = estrategia.getListaPeriodos();

        if(temConfinamento(estrategia)) {
            Periodo confinamento = listaPeriodos.get(listaPeriodos.size() - 1);
            duracao = confinamento.getDuracao();
        }
        else {
            duracao = 0;
        }


        return duracao;

    }


}
