/*
 * Builds a fixed table of candidate confinement lengths, from 40 to 130 days in steps of 10,
 * projecting each row's final weight from the weight reached in the last period plus days times
 * the daily gain. Both query methods then pick the row whose final weight is closest to the target
 * pesoFim. Ties keep the earlier, shorter row because the comparison is strict.
 */
package br.com.obrira.TnBeefTrace.controller;

import br.com.obrira.TnBeefTrace.model.ParametrosSimulacao;

public class TabelaConfinamento {

    private int[] diasArray = {40, 50, 60, 70, 80, 90, 100, 110, 120, 130};
    private SugestaoConfinamento sugestaoConfinamentoArray[] = new SugestaoConfinamento[diasArray.length];

    public TabelaConfinamento(float evolucaoPesoUltimoPeriodo) {
        float pesoGanhoAnterior = 0;
        float pesoFinalAcumulado = evolucaoPesoUltimoPeriodo;
        SugestaoConfinamento sugestaoConfinamento;

        for(int i = 0; i < diasArray.length; i++) {

            sugestaoConfinamento = new SugestaoConfinamento();

            sugestaoConfinamento.dias = diasArray[i];

            // The daily gain and, below, the target weight are read from the ParametrosSimulacao
            // singleton for each row, so all rows use its current values.
            sugestaoConfinamento.pesoGanho = sugestaoConfinamento.dias * ParametrosSimulacao.getInstance().ganhoMedioDiario();


            // Adding only the difference from the previous row keeps the total equal to the
            // starting weight plus this row's gain; e.g. start 400, gain 1.5/day: 40 days gives
            // 460, 50 days gives 475.
            pesoFinalAcumulado +=  sugestaoConfinamento.pesoGanho - pesoGanhoAnterior;
            sugestaoConfinamento.pesoFinal = pesoFinalAcumulado;

            // Absolute distance to the target, so overshooting and undershooting by the same
            // amount are ranked equally.
            sugestaoConfinamento.menorCorrigido = Math.abs(ParametrosSimulacao.getInstance().getPesoFim() - sugestaoConfinamento.pesoFinal);

            sugestaoConfinamentoArray[i] = sugestaoConfinamento;

            pesoGanhoAnterior = sugestaoConfinamento.pesoGanho;
        }

    }

    /**
     * Row 0 seeds the search, so 40 days is returned when no later row is strictly closer to the
     * target.
     */
    public int calculaDiasConfinamentoProposto() {
        int diasRetorno = sugestaoConfinamentoArray[0].dias;
        float menorDiferenca = sugestaoConfinamentoArray[0].menorCorrigido;

        for(SugestaoConfinamento sugestaoConfinamento : sugestaoConfinamentoArray)
            if(sugestaoConfinamento.menorCorrigido < menorDiferenca) {
                menorDiferenca = sugestaoConfinamento.menorCorrigido;
                diasRetorno = sugestaoConfinamento.dias;
            }

        return diasRetorno;
    }

    /**
     * Uses the same closest-row rule as calculaDiasConfinamentoProposto, so both return values
     * from the same row.
     */
    public float calculaEvolucaoPeso() {
        float pesoFinal = sugestaoConfinamentoArray[0].pesoFinal;
        float menorDiferenca = sugestaoConfinamentoArray[0].menorCorrigido;

        for(SugestaoConfinamento sugestaoConfinamento : sugestaoConfinamentoArray) {
            if(sugestaoConfinamento.menorCorrigido < menorDiferenca) {
                menorDiferenca = sugestaoConfinamento.menorCorrigido;
                pesoFinal = sugestaoConfinamento.pesoFinal;
            }
        }

        return pesoFinal;
    }

    /* Todo trocar pelo objeto Periodo */
    class SugestaoConfinamento {
        public int dias;
        public float menorCorrigido;
        public float pesoGanho;
        public float pesoFinal;
    }

}
