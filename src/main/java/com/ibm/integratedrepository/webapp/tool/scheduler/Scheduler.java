/*
 * Contract for a scheduler, which can describe itself and can run with a map of string parameters.
 * Its Category enum gives each category a lowercase key, and toString returns that key, so the key
 * is what shows up wherever a category is turned into text.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler;

import com.ibm.integratedrepository.webapp.exception.SchedulerRuntimeException;

import java.util.Map;

public interface Scheduler {
    public enum Category {
        System("system"), //
        Maintenance("maintenance"), //
        ProjectManagement("project_management"), //
        Sample("sample"), //
        Misc("misc"), //
        NotApplicable("not_applicable");
        private String category = null;

        private Category(String categoryName) {
            this.category = categoryName;
        }

        public String getName() {
            return this.category;
        }

        /**
         * Returns the lowercase key rather than the constant name, for example
         * "project_management" for ProjectManagement.
         */
        public String toString() {
            return getName();
        }
    }

    SchedulerInformation getSchedulerInformation();

    SchedulerOutput schedule(Map<String, String> parameters) throws SchedulerRuntimeException;
}
