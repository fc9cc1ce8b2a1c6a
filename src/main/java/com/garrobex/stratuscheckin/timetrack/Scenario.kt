/*
 * Gives each check-in scenario a display label and, through getScenarioData, a fresh set of
 * "Yes"/"No" flags that describe it. SCENARIO_1 to SCENARIO_8 are of type "Class" with a roster,
 * and SCENARIO_9 to SCENARIO_12 are of type "Session" without one. SCENARIO_13 has no flag set,
 * and the lookup returns null for it.
 */
package com.garrobex.stratuscheckin.timetrack

/**
 * type holds only the display label; every constant follows the "Scenario N" pattern except
 * SCENARIO_13.
 */
enum class Scenario(val type: String) {
    SCENARIO_1("Scenario 1"),
    SCENARIO_2("Scenario 2"),
    SCENARIO_3("Scenario 3"),
    SCENARIO_4("Scenario 4"),
    SCENARIO_5("Scenario 5"),
    SCENARIO_6("Scenario 6"),
    SCENARIO_7("Scenario 7"),
    SCENARIO_8("Scenario 8"),
    SCENARIO_9("Scenario 9"),
    SCENARIO_10("Scenario 10"),
    SCENARIO_11("Scenario 11"),
    SCENARIO_12("Scenario 12"),
    /**
     * SCENARIO_13 has no case in getScenarioData, so it reaches the else branch and yields null.
     */
    SCENARIO_13("Unknown Scenario");


    companion object {
        /**
         * Builds a new ScenarioData on each call, so a caller that changes the result does not
         * affect other callers. For example, SCENARIO_5 gives type "Class", roster "Yes", walup
         * "No", late "No" and checkOut "Yes".
         */
        fun getScenarioData(scenario: Scenario): ScenarioData? {
            val scenarioData = ScenarioData()

            // Together, the eight Class cases cover all 2×2×2 Yes/No combinations of walup, late
            // and checkOut, and the four Session cases cover all four combinations of late and
            // checkOut.
            when (scenario) {
                SCENARIO_1 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "Yes"
                    scenarioData.late = "Yes"
                    scenarioData.checkOut = "Yes"
                }
                SCENARIO_2 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "Yes"
                    scenarioData.late = "Yes"
                    scenarioData.checkOut = "No"
                }
                SCENARIO_3 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "Yes"
                    scenarioData.late = "No"
                    scenarioData.checkOut = "No"
                }
                SCENARIO_4 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "No"
                    scenarioData.late = "No"
                    scenarioData.checkOut = "No"
                }
                SCENARIO_5 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "No"
                    scenarioData.late = "No"
                    scenarioData.checkOut = "Yes"
                }
                SCENARIO_6 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "No"
                    scenarioData.late = "Yes"
                    scenarioData.checkOut = "Yes"
                }
                SCENARIO_7 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "No"
                    scenarioData.late = "Yes"
                    scenarioData.checkOut = "No"
                }
                SCENARIO_8 -> {
                    scenarioData.type = "Class"
                    scenarioData.roster = "Yes"
                    scenarioData.walup = "Yes"
                    scenarioData.late = "No"
                    scenarioData.checkOut = "Yes"
                }
                // Session cases never set walup, so it stays null for them instead of holding
                // "No".
                SCENARIO_9 -> {
                    scenarioData.type = "Session"
                    scenarioData.roster = "No"
                    scenarioData.late = "Yes"
                    scenarioData.checkOut = "Yes"
                }
                SCENARIO_10 -> {
                    scenarioData.type = "Session"
                    scenarioData.roster = "No"
                    scenarioData.late = "No"
                    scenarioData.checkOut = "No"
                }
                SCENARIO_11 -> {
                    scenarioData.type = "Session"
                    scenarioData.roster = "No"
                    scenarioData.late = "Yes"
                    scenarioData.checkOut = "No"
                }
                SCENARIO_12 -> {
                    scenarioData.type = "Session"
                    scenarioData.roster = "No"
                    scenarioData.late = "No"
                    scenarioData.checkOut = "Yes"
                }
                else -> return null
            }
            return scenarioData
        }
    }

    /**
     * All five fields are nullable and start as null. getScenarioData fills type with "Class" or
     * "Session" and the other fields with "Yes" or "No".
     */
    class ScenarioData {
        var type: String? = null
        var roster: String? = null
        var walup: String? = null
        var late: String? = null
        var checkOut: String? = null
    }
}
