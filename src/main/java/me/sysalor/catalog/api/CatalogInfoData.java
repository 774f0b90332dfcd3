/*
 * Maps the catalog info response onto nested public fields: one front catalog with its title,
 * icon, child count and list of child catalogs.
 */
package me.sysalor.catalog.api;

import java.util.List;

import me.sysalor.api.data.BaseData;

public class CatalogInfoData extends BaseData {

    public Result result;

    public class Result {

        public FrontCatalog frontCatalog;

        public class FrontCatalog {

            public Integer frontCatalogId;
            public String title;
            public Integer childrenCounter;
            public String icon;
            /**
             * Each child catalog carries only an id, a title and an icon, with no children of its
             * own.
             */
            public List<Child> children;

            public class Child {

                public Integer frontCatalogId;
                public String title;
                public String icon;

            }

        }

    }

}
