package com.obdatix.common.entity;

import java.util.List;

/**
 * A job's detail, as the backend gives it for the detail page and the apply dialogs.
 */
public class WorkDetailEntity {
    public long partJobId;
    public long virtualPartJobId;
    public long client_p_virtualJobId;
    public int specialJobType;
    public int jobLineType;
    public boolean isOnlineJob;
    public boolean isOfflineJob;
    public ConfirmInfo confirmInfo;
    private String title;
    private Company company;
    private int diploma;
    private SexRequire sexRequire;
    private boolean needHeight;
    private boolean needHealth;
    private String heightRequire;
    private List<Object> users;
    private int entryCount;
    private int c2;
    private List<Picture> jobPictures;
    private boolean offOnlineJob;
    private String addressDetail;
    private Distance distance;
    private String jobDateDesc;
    private String jobTime;

    public String getTitle() {
        return title;
    }

    public Company getCompany() {
        return company;
    }

    public int getDiploma() {
        return diploma;
    }

    public SexRequire getSexRequire() {
        return sexRequire;
    }

    public boolean isNeedHeight() {
        return needHeight;
    }

    public boolean isNeedHealth() {
        return needHealth;
    }

    public String getHeightRequire() {
        return heightRequire;
    }

    public List<Object> getUsers() {
        return users;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getC2() {
        return c2;
    }

    public List<Picture> getJobPictures() {
        return jobPictures;
    }

    public boolean isOffOnlineJob() {
        return offOnlineJob;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public Distance getDistance() {
        return distance;
    }

    public String getJobDateDesc() {
        return jobDateDesc;
    }

    public String getJobTime() {
        return jobTime;
    }

    public static class Company {
        private String logo;
        private String headImg;
        private String name;
        private int companyType;

        public String getLogo() {
            return logo;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getName() {
            return name;
        }

        public int getCompanyType() {
            return companyType;
        }
    }

    /** key "0" none, "1" men only, "2" women only. */
    public static class SexRequire {
        private String key;

        public String getKey() {
            return key;
        }
    }

    public static class Picture {
        private int pictureType;
        private String picture;

        public int getPictureType() {
            return pictureType;
        }

        public String getPicture() {
            return picture;
        }
    }

    public static class Distance {
        private String distance;

        public String getDistance() {
            return distance;
        }
    }

    public static class ConfirmInfo {
        public List<String> secondConfirmList;
        public ExtInfo extInfo;
    }

    public static class ExtInfo {
        public String confirmDialogTitle;
        public String editDialogTitle;
        public String companyLogoMarkUrl;
    }
}
