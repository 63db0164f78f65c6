/*
 * Holds the category data source dependencies in a public field for other code to read after
 * construction.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.category.CategoryDataSourceDeps;

public class CategoryDataSourceHolder {

    public CategoryDataSourceDeps categoryDataSource;

    public CategoryDataSourceHolder(CategoryDataSourceDeps catLocalSource) {
        this.categoryDataSource = catLocalSource;
    }
}
