/*
 * Builds one greenDAO session over a database for five entity types. Each DAO config is cloned
 * from a shared map and given its own identity scope. The config is then wrapped in a DAO bound to
 * this session and registered under its entity class. Getters return the DAOs, and clear empties
 * every identity scope.
 */
package com.velterio.zhsq.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dictInfoDaoConfig;
    private final DaoConfig stepInfoDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig moduleTimesDaoConfig;

    private final DictInfoDao dictInfoDao;
    private final StepInfoDao stepInfoDao;
    private final BookDao bookDao;
    private final ChapterDao chapterDao;
    private final ModuleTimesDao moduleTimesDao;

    /**
     * The map must hold a config for each of the five DAO classes; a missing entry makes get
     * return null and the clone call throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning lets this session set up its own identity scope without changing the shared
        // config in the map.
        dictInfoDaoConfig = daoConfigMap.get(DictInfoDao.class).clone();
        dictInfoDaoConfig.initIdentityScope(type);

        stepInfoDaoConfig = daoConfigMap.get(StepInfoDao.class).clone();
        stepInfoDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        moduleTimesDaoConfig = daoConfigMap.get(ModuleTimesDao.class).clone();
        moduleTimesDaoConfig.initIdentityScope(type);

        // Each DAO is built with its scoped config and this session.
        dictInfoDao = new DictInfoDao(dictInfoDaoConfig, this);
        stepInfoDao = new StepInfoDao(stepInfoDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        moduleTimesDao = new ModuleTimesDao(moduleTimesDaoConfig, this);

        // Registering maps each entity class to its DAO so the base session's generic entity
        // methods can find the right DAO.
        registerDao(DictInfo.class, dictInfoDao);
        registerDao(StepInfo.class, stepInfoDao);
        registerDao(Book.class, bookDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(ModuleTimes.class, moduleTimesDao);
    }

    /**
     * Drops the cached entities from all five identity scopes; the DAOs themselves stay usable.
     */
    public void clear() {
        dictInfoDaoConfig.clearIdentityScope();
        stepInfoDaoConfig.clearIdentityScope();
        bookDaoConfig.clearIdentityScope();
        chapterDaoConfig.clearIdentityScope();
        moduleTimesDaoConfig.clearIdentityScope();
    }

    public DictInfoDao getDictInfoDao() {
        return dictInfoDao;
    }

    public StepInfoDao getStepInfoDao() {
        return stepInfoDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public ModuleTimesDao getModuleTimesDao() {
        return moduleTimesDao;
    }
}
