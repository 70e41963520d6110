package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.helper.DataHelper;
import br.com.obrira.TnBeefTrace.model.Estrategia;
import br.com.obrira.TnBeefTrace.model.MatrizValoresNutricionais;
import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;
import br.com.obrira.TnBeefTrace.model.Periodo;
import br.com.obrira.TnBeefTrace.model.TabelaNutricional;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Singleton that splits the simulation span into SECA and AGUAS periods, appends an optional
 * confinement period, fills in each period's nutritional values and then derives the strategies
 * from them.
 */
public class CalculoSimulacao {

    private static CalculoSimulacao instance;

    private Estrategia estrategiaSugerida;
    private Estrategia estrategiaAlternativaNormalizada;

    /**
     * 86,400,000 ms per day, small enough for the int multiplication to fit before widening to
     * long.
     */
    private final long MS_POR_DIA = 1000 * 60 * 60 * 24;//millisegundos por dia

    /**
     * A trailing period shorter than this many days is dropped.
     */
    private final int DURACAO_MINIMA_PERIODO = 15;

    private ParametrosSimulacao parametrosSimulacao;

    private DataHelper dataHelper;

    private CalculoSimulacao() {
        parametrosSimulacao = ParametrosSimulacao.getInstance();
        dataHelper = DataHelper.getInstance();
    }

    public static CalculoSimulacao getInstance() {
        if(instance == null) {
            instance = new CalculoSimulacao();
        }
        return instance;
    }

    /**
     * Order matters: periods must carry their values before CalculoEstrategias runs, and the
     * normalized alternative is built from the alternative found just before.
     */
    public void simula() {

        ArrayList<Periodo> listaPeriodosCalculados = this.calculaValoresPeriodos();

        //CalculoEstrategias precisa dos PERIODOS com valores calculados
        CalculoEstrategias calculoEstrategias = new CalculoEstrategias(listaPeriodosCalculados);

        estrategiaSugerida = calculoEstrategias.encontraEstrategiaSugerida();
        Estrategia estrategiaAlternativa = calculoEstrategias.encontraEstrategiaAlternativa();
        estrategiaAlternativaNormalizada = calculoEstrategias.encontraEstrategiaAlternativaNormalizada(estrategiaAlternativa);

    }

    /**
     * Each value is the period's days times the matrix row selected by the period's descricao, so
     * SECA and AGUAS must be valid row indexes. For example, 30 days with a row entry of 2.5 gives
     * 75. The confinement period keeps no values.
     */
    public ArrayList<Periodo> calculaValoresPeriodos() {

        MatrizValoresNutricionais matrizValoresNutricionais = TabelaNutricional.getInstance().selecionaMatrizValoresNutricionais(parametrosSimulacao.getCaracteristicasAnimais(), parametrosSimulacao.getCaracteristicasPasto());
        ArrayList<Periodo> listaPeriodos = this.retornaPeriodos();

        for (Periodo periodo : listaPeriodos) {

            int descricao = periodo.getDescricao();

            //Nao calculamos os valores do confinamento
            if (descricao != Periodo.CONFINAMENTO) {
                long duracao = periodo.getDuracao();
                float valores[] = new float[4];
                valores[0] = duracao * matrizValoresNutricionais.getValores()[descricao][0];
                valores[1] = duracao * matrizValoresNutricionais.getValores()[descricao][1];
                valores[2] = duracao * matrizValoresNutricionais.getValores()[descricao][2];
                valores[3] = duracao * matrizValoresNutricionais.getValores()[descricao][3];

                periodo.setValores(valores);
            }

        }

        return listaPeriodos;

    }

    /**
     * The grazing span runs from the start date for getNumeroMeses months, shortened by the
     * confinement days. If that end is not after the start, no grazing periods are made, but
     * confinement is still appended.
     */
    private ArrayList<Periodo> retornaPeriodos() {

        String dataInicioString = parametrosSimulacao.getDataInicio();
        int meses = parametrosSimulacao.getNumeroMeses();

        ArrayList<Periodo> listaPeriodos = new ArrayList<Periodo>();

        Calendar dataInicio = Calendar.getInstance();
        dataInicio.setTime(dataHelper.converteStringParaData(dataInicioString));//converte a data de inicio para Calendar

        Calendar dataFim = Calendar.getInstance();
        dataFim.setTime(dataHelper.converteStringParaData(dataInicioString));
        dataFim.add(Calendar.MONTH, meses);

        //Se teve confinamento, trazemos a data final permitida para a data de inicio do confinamento
        if(parametrosSimulacao.isConfinamento())
            dataFim.add(Calendar.DAY_OF_YEAR,(parametrosSimulacao.getDiasConfinamento()* -1));

        Calendar data = Calendar.getInstance();
        data.setTime(dataHelper.converteStringParaData(dataInicioString));

        if (dataFim.after(dataInicio)) {//Se a data fim for depois da data inicio

            while (data.before(dataFim)) {//enquanto a data estiver antes do fim
                Calendar dataInicioProximoPeriodo = this.encontraDataInicioProximoPeriodo(data);//define onde o periodo atual termina e começa o proximo
                Periodo periodo = new Periodo();//criamos um novo objeto para o PERIODO
                if (this.eSeca(data))//definimos se eh SECA ou AGUAS
                    periodo.setDescricao(Periodo.SECA);
                else
                    periodo.setDescricao(Periodo.AGUAS);
                periodo.setDataInicio(data);//setamos a data inicial do periodo
                long diasPeriodo;//contador de dias
                // The last grazing period is cut at the end of the span instead of running to the
                // next season boundary.
                if (dataInicioProximoPeriodo.before(dataFim))//se o proximo periodo comecar antes do fim toda a simulacao
                    diasPeriodo = Math.round((dataInicioProximoPeriodo.getTimeInMillis() - data.getTimeInMillis()) / (double) MS_POR_DIA);//Quantidade dias = periodo seguinte - periodo atual
                else
                    diasPeriodo = Math.round((dataFim.getTimeInMillis() - data.getTimeInMillis()) / (double) MS_POR_DIA);//Quantidade dias = simulacao fim - periodo atual

                periodo.setDuracao(diasPeriodo);//atualizamos o duracao do Periodo

                Calendar dataFimPeriodo = Calendar.getInstance();
                dataFimPeriodo.setTime(data.getTime());
                // The end date is inclusive, so a 30-day period ends 29 days after its start.
                dataFimPeriodo.add(Calendar.DAY_OF_YEAR, (int) diasPeriodo - 1);//setamos a data fim do periodo
                periodo.setDataFim(dataFimPeriodo);
                listaPeriodos.add(periodo);//add na lista
                // Every period after the first starts on day 1 at midnight, from
                // encontraDataInicioProximoPeriodo.
                data = dataInicioProximoPeriodo;//define data como a data do novo periodo
            }
        }

        //Evita condicoes de contorno caso o ultimo periodo tenha um numero de dias muito pequeno
        if (!listaPeriodos.isEmpty()) {
            // Only the last period can be short, because only it is cut by the end date. The check
            // runs before confinement is appended, so confinement is never dropped.
            Periodo ultimoPeriodo = listaPeriodos.get(listaPeriodos.size() - 1);
            if (ultimoPeriodo.getDuracao() < DURACAO_MINIMA_PERIODO) {
                listaPeriodos.remove(ultimoPeriodo);
            }
        }

        // Confinement is always added last and gets no dates. ProcessaEstrategia finds it only in
        // that position.
        if(parametrosSimulacao.isConfinamento()) {

            Periodo confinamento = new Periodo();
            confinamento.setDescricao(Periodo.CONFINAMENTO);
            confinamento.setDuracao(parametrosSimulacao.getDiasConfinamento());

            listaPeriodos.add(confinamento);

        }

        return listaPeriodos;

    }

    /**
     * Months 5 to 9 count as dry, which matches the boundaries used in
     * encontraDataInicioProximoPeriodo.
     */
    public boolean eSeca(Calendar dataAtual) {
        // e seca se o mes da data for Junho(5), Julho(6), Agosto(7), Setembro(8) ou Outubro(9)
        int mes = dataAtual.get(Calendar.MONTH);
        switch (mes) {
            case 0: // janeiro (meses de 0 a 11)
            case 1: // fevereiro
            case 2: // marco
            case 3: // abril
            case 4: // maio
            case 10: // novembro
            case 11: // dezembro
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns the next season boundary: day 1 of November from June to October, and otherwise day
     * 1 of June. A date in March gives 1 June of the same year, and a date in December gives 1
     * June of the next year.
     */
    private Calendar encontraDataInicioProximoPeriodo(Calendar dataAtual) {

        final int DIA_PROXIMO_PERIODO = 1; //data do proximo periodo deve ser no "dia 1"

        int mesProximoPeriodo;

        Calendar dataInicioProximoPeriodo = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields, so the day difference in
        // retornaPeriodos comes out whole.
        dataInicioProximoPeriodo.clear();//o proximo periodo comeca a meia-noite, como a data de inicio

        //proximo periodo comeca em novembro(10) se o mes atual estiver entre junho(5) e outubro(9), senao em junho(5)
        int mesAtual = dataAtual.get(Calendar.MONTH);
        if (mesAtual >= 5 && mesAtual < 10) {
            mesProximoPeriodo = 10;
        } else
            mesProximoPeriodo = 5;


        int ano = dataAtual.get(Calendar.YEAR);
        //a partir de novembro ou dezembro o proximo periodo comeca no ano seguinte
        if (mesAtual == 10 || mesAtual == 11) {
            ano++;
        }
        dataInicioProximoPeriodo.set(ano, mesProximoPeriodo, DIA_PROXIMO_PERIODO);

        return dataInicioProximoPeriodo;
    }

    public Estrategia getEstrategiaSugerida() { return estrategiaSugerida; }
    public void setEstrategiaSugerida(Estrategia estrategiaSugerida) { this.estrategiaSugerida = estrategiaSugerida; }

    public Estrategia getEstrategiaAlternativaNormalizada() { return estrategiaAlternativaNormalizada; }
    public void setEstrategiaAlternativaNormalizada(Estrategia estrategiaAlternativaNormalizada) { this.estrategiaAlternativaNormalizada = estrategiaAlternativaNormalizada; }

}
