/*
 * Groups nested types only. A question carries its id, text, type and option list, and each option
 * carries the id and title shown for it.
 */
package com.obdatix.common.entity;

import java.util.List;

/**
 * The backend's answer types for applying to a job.
 */
public class ApplyResponse {

    /** A recruitment question; type 1 takes several options. */
    public static class RecruitmentProblemVO {
        public int id;
        public String description;
        public int type;
        public List<RecruitmentProblemOption> recruitmentProblemOptions;
    }

    public static class RecruitmentProblemOption {
        public int id;
        public String optionTitle;
    }
}
