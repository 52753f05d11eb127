-- Schema: every table that an entity or the SQL names. Runs at every start (spring.sql.init).
-- status: 0 normal, 1 disabled, 2 deleted; trees: pid -1 at the roots, state 0 leaf / 1 has children.

-- SysDialog
CREATE TABLE IF NOT EXISTS sys_dialog (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ident VARCHAR(255),
    typeId INT,
    name VARCHAR(255),
    dsType INT,
    type INT,
    choose INT,
    listId INT,
    width INT,
    height INT,
    isdef INT,
    status INT DEFAULT 0,
    showField VARCHAR(255),
    urlParam TEXT,
    conParam TEXT,
    sessionParam TEXT,
    btnTypeId INT,
    sort INT,
    dsData TEXT,
    remark VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SysDialogBtn
CREATE TABLE IF NOT EXISTS sys_dialog_btn (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    typeId INT,
    name VARCHAR(255),
    script TEXT,
    status INT DEFAULT 0,
    sort INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SysDialogBtnType
CREATE TABLE IF NOT EXISTS sys_dialog_btn_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    name VARCHAR(255),
    sort INT,
    status INT DEFAULT 0,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SysDialogCheck
CREATE TABLE IF NOT EXISTS sys_dialog_check (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    dialogId INT,
    ident VARCHAR(255),
    urlParamType VARCHAR(255),
    urlParam TEXT,
    conParam TEXT,
    btnTypeId INT,
    status INT DEFAULT 0,
    sqls TEXT,
    pid INT DEFAULT -1,
    sort INT,
    create_by VARCHAR(64),
    create_date DATETIME,
    update_by VARCHAR(64),
    update_date DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevEntity
CREATE TABLE IF NOT EXISTS dev_entity (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    typeId INT,
    dsId INT,
    tbName VARCHAR(255),
    title VARCHAR(255),
    name VARCHAR(255),
    packages VARCHAR(255),
    author VARCHAR(255),
    status INT DEFAULT 0,
    sort INT,
    remark VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevEntityForeign
CREATE TABLE IF NOT EXISTS dev_entity_foreign (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    entId INT,
    bind INT,
    fentId INT,
    fentInfo VARCHAR(255),
    joinInsert INT,
    joinUpdate INT,
    joinDelete INT,
    joinSelect INT,
    integratedEditing INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevEntityInfo
CREATE TABLE IF NOT EXISTS dev_entity_info (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    entId INT,
    fieldName VARCHAR(255),
    infoName VARCHAR(255),
    infoTitle VARCHAR(255),
    infoType INT,
    isKey INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevI18n
CREATE TABLE IF NOT EXISTS dev_i18n (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ident VARCHAR(255),
    status INT DEFAULT 0,
    lang VARCHAR(10),
    `values` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevType
CREATE TABLE IF NOT EXISTS dev_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    name VARCHAR(255),
    packages VARCHAR(255),
    sort INT,
    status INT DEFAULT 0,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevUiForm
CREATE TABLE IF NOT EXISTS dev_ui_form (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    typeId INT,
    entId INT,
    title VARCHAR(255),
    path VARCHAR(255),
    formPopup INT,
    formWidth INT,
    formHeight INT,
    flowKey VARCHAR(255),
    status INT DEFAULT 0,
    sort INT,
    remark VARCHAR(255),
    script TEXT,
    structJson LONGTEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevUiFormFun
CREATE TABLE IF NOT EXISTS dev_ui_form_fun (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    form_id INT,
    icon INT,
    iconName VARCHAR(255),
    name VARCHAR(255),
    fun VARCHAR(255),
    color VARCHAR(255),
    sort INT,
    status INT DEFAULT 0,
    execScript TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Icon
CREATE TABLE IF NOT EXISTS sys_front_icon (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    type INT,
    className VARCHAR(255),
    ident VARCHAR(255),
    status INT DEFAULT 0,
    sort INT,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevUiList
CREATE TABLE IF NOT EXISTS dev_ui_list (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    typeId INT,
    entId INT,
    ident VARCHAR(255),
    title VARCHAR(255),
    path VARCHAR(255),
    realPath VARCHAR(255),
    isNav INT,
    leftNav INT,
    navParam TEXT,
    leftNavChild VARCHAR(255),
    navParamChild TEXT,
    synBack INT,
    synFront INT,
    isEdit INT,
    isSelect INT,
    isPage INT,
    showType INT,
    isCount INT,
    status INT DEFAULT 0,
    sort INT,
    sqls TEXT,
    script TEXT,
    remark VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevUiListColumn
CREATE TABLE IF NOT EXISTS dev_ui_list_column (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    listId INT,
    title VARCHAR(255),
    name VARCHAR(255),
    type INT,
    format VARCHAR(255),
    width VARCHAR(255),
    sort INT,
    contentAlign INT,
    titleAlign INT,
    url VARCHAR(255),
    urlType INT,
    isSort INT,
    status INT DEFAULT 0,
    script TEXT,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevUiListFun
CREATE TABLE IF NOT EXISTS dev_ui_list_fun (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    listId INT,
    type INT,
    icon INT,
    iconName VARCHAR(255),
    ident VARCHAR(255),
    name VARCHAR(255),
    fun VARCHAR(255),
    color VARCHAR(255),
    sort INT,
    status INT DEFAULT 0,
    showScript TEXT,
    execScript TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DevUiListSearch
CREATE TABLE IF NOT EXISTS dev_ui_list_search (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    listId INT,
    icon VARCHAR(255),
    title VARCHAR(255),
    name VARCHAR(255),
    conType INT,
    conParam1 VARCHAR(255),
    conParam2 VARCHAR(255),
    conParam3 VARCHAR(255),
    sort INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SysDictData
CREATE TABLE IF NOT EXISTS sys_dict_data (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    name VARCHAR(255),
    ident VARCHAR(255),
    type INT,
    isSystem INT,
    dictTypeId INT,
    sort INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SysDictType
CREATE TABLE IF NOT EXISTS sys_dict_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    name VARCHAR(255),
    sort INT,
    status INT DEFAULT 0,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SysDictValue
CREATE TABLE IF NOT EXISTS sys_dict_value (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ident VARCHAR(255),
    pid INT DEFAULT -1,
    text VARCHAR(255),
    vals VARCHAR(255),
    status INT DEFAULT 0,
    sort INT,
    remark VARCHAR(255),
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SysConfig
CREATE TABLE IF NOT EXISTS sys_config (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    code VARCHAR(255),
    vals VARCHAR(255),
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Menu
CREATE TABLE IF NOT EXISTS sys_menu (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    type INT,
    ident VARCHAR(255),
    ident2 VARCHAR(255),
    name VARCHAR(255),
    listId INT,
    popupMode INT,
    isPurview INT,
    url VARCHAR(255),
    icon INT,
    iconName VARCHAR(255),
    status INT DEFAULT 0,
    sort INT,
    remark VARCHAR(255),
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Area
CREATE TABLE IF NOT EXISTS sys_organ_area (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    name VARCHAR(255),
    sort INT,
    status INT DEFAULT 0,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Job
CREATE TABLE IF NOT EXISTS sys_organ_job (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    organId INT,
    code VARCHAR(255),
    name VARCHAR(255),
    pid INT DEFAULT -1,
    type VARCHAR(255),
    status INT DEFAULT 0,
    sort INT,
    remark VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- UserJob
CREATE TABLE IF NOT EXISTS sys_organ_user_job (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    userId INT,
    jobId INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Organ
CREATE TABLE IF NOT EXISTS sys_organ_organ (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT -1,
    name VARCHAR(255),
    sort INT,
    status INT DEFAULT 0,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Account
CREATE TABLE IF NOT EXISTS sys_organ_account (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    account VARCHAR(255),
    name VARCHAR(255),
    password VARCHAR(255),
    userId INT,
    accountType INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- User
CREATE TABLE IF NOT EXISTS sys_organ_user (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    accountId INT,
    organId INT,
    phone1 VARCHAR(255),
    phone2 VARCHAR(255),
    fax VARCHAR(255),
    email VARCHAR(255),
    idCard VARCHAR(255),
    sex INT,
    qq VARCHAR(255),
    birthDate VARCHAR(255),
    address VARCHAR(255),
    photo VARCHAR(255),
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DataPurview
CREATE TABLE IF NOT EXISTS sys_data_purview (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    typeId INT,
    useType INT,
    useId INT,
    menuId INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DataPurviewCustomize
CREATE TABLE IF NOT EXISTS sys_data_purview_customize (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code INT,
    codeType INT,
    codeLevel INT,
    dataPurviewId INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AccountMenu
CREATE TABLE IF NOT EXISTS sys_account_menu (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    accountId INT,
    menuId INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AccountRoles
CREATE TABLE IF NOT EXISTS sys_account_roles (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    accountId INT,
    rolesId INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Roles
CREATE TABLE IF NOT EXISTS sys_roles (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(255),
    name VARCHAR(255),
    isSystem INT,
    sort INT,
    remark VARCHAR(255),
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- RolesMenu
CREATE TABLE IF NOT EXISTS sys_roles_menu (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    rolesId INT,
    menuId INT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- TimerJob
CREATE TABLE IF NOT EXISTS sys_timer_job (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    runTime VARCHAR(255),
    runClass VARCHAR(255),
    runParams TEXT,
    status INT DEFAULT 0,
    sort INT,
    state INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- TimerJobHistory
CREATE TABLE IF NOT EXISTS sys_timer_job_history (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    timerJobId INT,
    runTime VARCHAR(255),
    endTime VARCHAR(255),
    message TEXT,
    status INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
