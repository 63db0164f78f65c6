/*
 * Produces an Observable of Proposal from the category data source: build wraps a
 * CategoryQueryCallable in Observable.defer and maps each emitted item through a CategoryMapper
 * sharing that data source. Because of defer, the query is not made when build runs but anew on
 * each subscription.
 */
package com.zenrezo.core.domain.interactor.category;

import com.zenrezo.core.data.datasource.category.CategoryDataSourceDeps;
import com.zenrezo.core.data.datasource.category.CategoryMapper;
import com.zenrezo.core.data.datasource.category.CategoryQueryCallable;
import com.zenrezo.core.data.repository.CategoryDataSourceHolder;
import com.zenrezo.core.domain.interactor.MaybeInteractor;
import com.zenrezo.core.domain.model.Proposal;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Gets the categories lazily from the category data source and maps them
 * </p>
 */

public class GetCategories extends MaybeInteractor<Proposal> {

    public CategoryDataSourceHolder categoryDataSourceHolder;


    public GetCategories(CategoryDataSourceHolder categoryRepository, Scheduler mainScheduler, AppContext appContext) {
        super(mainScheduler, appContext);
        this.categoryDataSourceHolder = categoryRepository;
    }

    @Override
    public Observable<Proposal> build() {
        CategoryDataSourceDeps dataSource = categoryDataSourceHolder.categoryDataSource;
        // The callable is cast to a raw Callable so defer accepts it as the supplier of the source
        // it subscribes to.
        return Observable.defer((java.util.concurrent.Callable) new CategoryQueryCallable(dataSource)).map(new CategoryMapper(dataSource));
    }
}
