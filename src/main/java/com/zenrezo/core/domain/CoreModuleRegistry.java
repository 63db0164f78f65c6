/*
 * Builds the app's whole object graph in one constructor and exposes the finished domain modules
 * as public fields. Process-wide singletons (the DataManager, database wrapper, query objects,
 * content resolver holder and REST client) are created only if absent and otherwise reused.
 * Mappers, parsers, sync periods and data sources are created fresh and wired into repositories,
 * which are stored on the shared DataManager. Modules are then built from those repositories
 * together with the config's scheduler and execution thread. The order of steps matters:
 * preferences come before every store and sync period, the database before the mappers, the REST
 * client before remote sources, and repositories before modules.
 */
package com.zenrezo.core.domain;

import android.content.Context;

import com.zenrezo.core.CoreConfig;
import com.zenrezo.core.CoreSingleton;
import com.zenrezo.core.data.BoolRes;
import com.zenrezo.core.data.DataManager;
import com.zenrezo.core.data.datasource.app_config.ConfigSourceDependencies;
import com.zenrezo.core.data.datasource.app_config.RestClientHolder;
import com.zenrezo.core.data.datasource.buildings.BuildingsRemoteSource;
import com.zenrezo.core.data.datasource.campaign.CampaignDataSourceDeps;
import com.zenrezo.core.data.datasource.catalog.CatalogDataSourceDeps;
import com.zenrezo.core.data.datasource.catalog.CatalogRemoteSource;
import com.zenrezo.core.data.datasource.category.CategoryDataSourceDeps;
import com.zenrezo.core.data.datasource.content_resolver.ContentResolverHolder;
import com.zenrezo.core.data.datasource.feedback.FeedbackCacheDeps;
import com.zenrezo.core.data.datasource.feedback.FeedbackDataSourceDeps;
import com.zenrezo.core.data.datasource.file.FileRemoteSource;
import com.zenrezo.core.data.datasource.ocr.OcrRemoteSource;
import com.zenrezo.core.data.datasource.proposal.ProposalLocalDependencies;
import com.zenrezo.core.data.datasource.proposal.ProposalRemoteDependencies;
import com.zenrezo.core.data.datasource.staff_contact.StaffContactDependencies;
import com.zenrezo.core.data.datasource.staff_contact.StaffContactRestDataSource;
import com.zenrezo.core.data.datasource.store.StoreContext;
import com.zenrezo.core.data.datasource.store.StoreRepositoryContext;
import com.zenrezo.core.data.datasource.storeticket.StoreTicketContext;
import com.zenrezo.core.data.datasource.tao.AuthSession;
import com.zenrezo.core.data.datasource.user.UserDataSourceContext;
import com.zenrezo.core.data.datasource.user.UserLocalDataSource;
import com.zenrezo.core.data.datasource.visit_list.VisitListDataSource;
import com.zenrezo.core.data.datasource.weather.WeatherDataSource;
import com.zenrezo.core.data.datasource.weather.WeatherQueryDataSource;
import com.zenrezo.core.data.datasource.xeerpa.XeerpaDataSource;
import com.zenrezo.core.data.db.query.ItemQuery;
import com.zenrezo.core.data.db.query.LocalUserQuery;
import com.zenrezo.core.data.mapper.entity.PlaceholderEntity;
import com.zenrezo.core.data.db.query.ProposalJoinQuery;
import com.zenrezo.core.data.db.query.ProposalQuery;
import com.zenrezo.core.data.db.query.QueryMapperHolder;
import com.zenrezo.core.data.db.query.QueryPlaceholder;
import com.zenrezo.core.data.db.query.VisitListQuery;
import com.zenrezo.core.data.db.wrapper.DatabaseWrapperHolder;
import com.zenrezo.core.data.mapper.domain.AttributeMapper;
import com.zenrezo.core.data.mapper.domain.DomainMapper;
import com.zenrezo.core.data.mapper.domain.EmptyMapper;
import com.zenrezo.core.data.mapper.domain.ExtraAttributeListMapper;
import com.zenrezo.core.data.mapper.domain.MapperHolder;
import com.zenrezo.core.data.mapper.domain.ProposalMapper;
import com.zenrezo.core.data.mapper.domain.SpareMapper;
import com.zenrezo.core.data.mapper.domain.VenueMapper;
import com.zenrezo.core.data.mapper.entity.DateFormatHolder;
import com.zenrezo.core.data.mapper.entity.DateFormatMapper;
import com.zenrezo.core.data.mapper.entity.ItemModelMapper;
import com.zenrezo.core.data.mapper.entity.MapperEntityBase;
import com.zenrezo.core.data.mapper.entity.PlaceModelMapper;
import com.zenrezo.core.data.mapper.entity.SharedEntityStub;
import com.zenrezo.core.data.parser.CampaignParser;
import com.zenrezo.core.data.parser.EntityMapperHolder;
import com.zenrezo.core.data.parser.FeedbackParser;
import com.zenrezo.core.data.parser.MapperWrapper;
import com.zenrezo.core.data.parser.QueryMapperPair;
import com.zenrezo.core.data.parser.RemoteImageResolver;
import com.zenrezo.core.data.parser.EntityMapperHolder2;
import com.zenrezo.core.data.parser.SyncParser;
import com.zenrezo.core.data.parser.TokenParser;
import com.zenrezo.core.data.parser.ParserStub;
import com.zenrezo.core.data.parser.JsonStringReader;
import com.zenrezo.core.data.parser.utils.EmailValidator;
import com.zenrezo.core.data.parser.utils.VisitParser;
import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.data.repository.AppConfigRepository;
import com.zenrezo.core.data.repository.BuildingsDataSourceHolder;
import com.zenrezo.core.data.repository.CampaignDataSourceHolder;
import com.zenrezo.core.data.repository.CatalogRepository;
import com.zenrezo.core.data.repository.CategoryDataSourceHolder;
import com.zenrezo.core.data.repository.FeedbackRepository;
import com.zenrezo.core.data.repository.FileRepository;
import com.zenrezo.core.data.repository.OcrRepository;
import com.zenrezo.core.data.repository.ProposalRepository;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.data.repository.SearchRepository;
import com.zenrezo.core.data.repository.StaffContactRepository;
import com.zenrezo.core.data.repository.StoreRepository;
import com.zenrezo.core.data.repository.StoreTicketRepository;
import com.zenrezo.core.data.repository.TaoRepository;
import com.zenrezo.core.data.repository.UserRepository;
import com.zenrezo.core.data.repository.VisitListRepository;
import com.zenrezo.core.data.repository.WeatherRepository;
import com.zenrezo.core.data.repository.XeerpaRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.mapper.ApiContactMapper;
import com.zenrezo.core.data.rest.entity.mapper.ApiErrorMapper;
import com.zenrezo.core.data.rest.entity.mapper.ApiMapperContext;
import com.zenrezo.core.data.rest.entity.mapper.ApiProfileMapper;
import com.zenrezo.core.data.rest.entity.mapper.ApiSessionMapper;
import com.zenrezo.core.data.rest.entity.mapper.ApiTokenMapper;
import com.zenrezo.core.data.rest.entity.mapper.ApiUserMapper;
import com.zenrezo.core.data.rest.entity.mapper.DateHelpers;
import com.zenrezo.core.data.rest.entity.mapper.UserEntityMapper;
import com.zenrezo.core.data.rest.entity.mapper.UtcDateFormatHolder;
import com.zenrezo.core.data.rest.entity.query.PreferencesProvider;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;
import com.zenrezo.core.data.rest.entity.query.UserStorageContext;
import com.zenrezo.core.data.rest.tao.TaoConnectionClient;
import com.zenrezo.core.data.shared_preferences.SharedPreferencesStore;
import com.zenrezo.core.data.utils.synctime.AccessPointsSyncPeriod;
import com.zenrezo.core.data.utils.synctime.AppConfigSyncPeriod;
import com.zenrezo.core.data.utils.synctime.CatalogSyncPeriod;
import com.zenrezo.core.data.utils.synctime.PoliciesUrlSyncPeriod;
import com.zenrezo.core.data.utils.synctime.ProtocolSyncPeriod;
import com.zenrezo.core.data.utils.synctime.StaffContactsSyncPeriod;
import com.zenrezo.core.data.utils.synctime.UserDataSyncPeriod;
import com.zenrezo.core.data.utils.synctime.UserDataTwoHourSyncPeriod;
import com.zenrezo.core.data.utils.synctime.WeatherInfoSyncPeriod;
import com.zenrezo.core.domain.module.AppModule;
import com.zenrezo.core.domain.module.ScheduledModule;
import com.zenrezo.core.domain.module.ContactModule;
import com.zenrezo.core.domain.module.CatalogModule;
import com.zenrezo.core.domain.module.ClientModule;
import com.zenrezo.core.domain.module.OrderModule;
import com.zenrezo.core.domain.module.StoreModule;
import com.zenrezo.core.domain.module.LocationModule;
import com.zenrezo.core.domain.module.ProposalModule;
import com.zenrezo.core.domain.module.ReviewModule;
import com.zenrezo.core.domain.module.PreferenceModule;
import com.zenrezo.core.domain.module.NotificationModule;
import com.zenrezo.core.domain.module.UserModule;
import com.zenrezo.core.domain.module.CartModule;
import com.zenrezo.core.domain.repository.LicenseRepository;
import com.zenrezo.core.domain.repository.SettingsRepository;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.zenrezo.core.domain.repository.ScpRepository;
import com.pelretia.common.Zenrezo;
import com.raizlabs.android.dbflow.config.ActivaPlayerDataModuleGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.reactivex.Scheduler;

import java.util.Locale;

import me.melnedor.base.ExecutionThread;

public class CoreModuleRegistry {
	public static CoreModuleRegistry instance;
	/**
	 * Always points at the process-wide DataManager.instance, so every registry shares one data
	 * layer; each new construction overwrites the repository fields on it with freshly built ones.
	 */
	public com.zenrezo.core.data.DataManager dataStore;

	/**
	 * Built from the postal-code-selector flag, the app-config, location and staff-contact
	 * repositories, the REST query builder, the local user query and both sync periods kept on the
	 * DataManager.
	 */
	public com.zenrezo.core.domain.module.AppModule postalCodeModule;

	/**
	 * Needs a non-null config whose settings and extras are set on first use: the SearchRepository
	 * step dereferences settings fields and the Tao client reads extras fields, so a null there
	 * throws a NullPointerException partway through wiring.
	 */
	public CoreModuleRegistry(com.zenrezo.core.CoreConfig config) {
		// These locals come from this config, but most wiring below reads dataStore.context, which
		// belongs to the first config; only the boolean resource lookup for mode uses this
		// context.
		Context context = config.context;
		String label = config.label;
		Scheduler scheduler = config.scheduler;
		ExecutionThread helper = config.helper;

		// The data layer is shared and only set up once
		if (DataManager.instance == null) {
			// Runs only on the first construction, so enabled, extras and settings from any later
			// config are ignored and the first config's values stay in force.
			DataManager.instance = new DataManager();
			DataManager.instance.context = config.context;
			DataManager.instance.debugMode = config.enabled;
			DataManager.instance.config = config.extras;
			DataManager.instance.settings = config.settings;
		}
		// Fetched again on every construction, from the context stored on first use and in private
		// mode; every preference-backed store and sync period below wraps this object, so it must
		// be assigned before them.
		dataStore = DataManager.instance;
		dataStore.preferences = dataStore.context.getSharedPreferences("activa_player", Context.MODE_PRIVATE);
		// Read once here; its language reaches the RestClient only when that client is first
		// created, so an existing client keeps the language it was built with.
		Locale loc = dataStore.context.getResources().getConfiguration().locale;
		// Get-or-create pattern: the wrapper is shared by every registry and handed to the item
		// and place model mappers and to the sync parser and user repository.
		if (DatabaseWrapperHolder.instance == null) {
			DatabaseWrapperHolder.instance = new DatabaseWrapperHolder();
		}
		dataStore.database = DatabaseWrapperHolder.instance;
		// DBFlow must be initialised with the generated database holder before any query object
		// touches the database; this call repeats on every construction.
		FlowManager.init(new FlowConfig.Builder(dataStore.context)
				.addDatabaseHolder(ActivaPlayerDataModuleGeneratedDatabaseHolder.class).build());

		// Analytics
		String service = (label != null) ? label : "holder";
		// Trace: label "shop" gives one init with "shop" and initialized true; a null label gives
		// init with "holder", then a second init with "null", and initialized false.
		Zenrezo.init(dataStore.context, service);
		if (label != null) {
			DataManager.initialized = true;
		} else {
			Zenrezo.init(dataStore.context, "null");
			DataManager.initialized = false;
		}

        // DB's
		if (ItemQuery.instance == null) {
			ItemQuery.instance = new ItemQuery();
		}
		ItemQuery itemQuery = ItemQuery.instance;
		if (ProposalQuery.instance == null) {
			ProposalQuery.instance = new ProposalQuery();
		}
		ProposalQuery proposalQuery = ProposalQuery.instance;
		if (ProposalJoinQuery.instance == null) {
			ProposalJoinQuery.instance = new ProposalJoinQuery();
		}
		ProposalJoinQuery productEntityQuery = ProposalJoinQuery.instance;
		if (LocalUserQuery.instance == null) {
			LocalUserQuery.instance = new LocalUserQuery();
		}
		// Kept on the DataManager because the sync parser, the user local source and AppModule all
		// take this same LocalUserQuery.
		dataStore.dbQuery = LocalUserQuery.instance;

		if (QueryMapperHolder.instance == null) {
			QueryMapperHolder.instance = new QueryMapperHolder();
		}
		QueryMapperHolder queryMapperHolder = QueryMapperHolder.instance;
		// Unlike the query singletons, this is new on every construction and is used only by the
		// staff contact dependencies.
		QueryPlaceholder placeholderEntity = new QueryPlaceholder();
		if (VisitListQuery.instance == null) {
			VisitListQuery.instance = new VisitListQuery();
		}
		VisitListQuery visitListQuery = VisitListQuery.instance;
		if (ContentResolverHolder.instance == null) {
			// Captures dataStore.context on first creation; it is later given to the local
			// proposal dependencies.
			ContentResolverHolder.instance = new ContentResolverHolder(dataStore.context);
		}
		ContentResolverHolder hoooolder = ContentResolverHolder.instance;
		EmailValidator emailValidator = new EmailValidator();
		Iso8601DateFormatter dateFormatters = new Iso8601DateFormatter();
		// All four preference wrappers here share the one preferences object; restQuery is
		// assigned before restQueryBuilder because the builder takes it as an argument.
		SharedPreferencesStore preferencesStore = new SharedPreferencesStore(dataStore.preferences);
		dataStore.restQuery = new UserPreferencesStorage(dataStore.preferences);
		dataStore.restQueryBuilder = new UserStorageContext(dataStore.preferences, dataStore.restQuery);
		PreferencesProvider preferencesProvider = new PreferencesProvider(dataStore.preferences);
		PlaceholderEntity sharedEntityStub = new PlaceholderEntity();
		// One instance is shared by the proposal, venue and holder mappers and by the store and
		// category sources, so all of them map attributes the same way.
		AttributeMapper attributeEntityMapper = new AttributeMapper();
		SharedEntityStub syncEntityMapper = new SharedEntityStub();
		ApiMapperContext apiMapperContext = new ApiMapperContext();
		// Combines the API mapper context, email validator and ISO 8601 formatter; the same
		// instance serves both the remote and the local user sources.
		UserEntityMapper userEntityMapper = new UserEntityMapper(apiMapperContext, emailValidator, dateFormatters);
		MapperEntityBase mapperEntityBase = new MapperEntityBase();
		SpareMapper spareMapper = new SpareMapper();
		// Wraps mapperEntityBase and is passed only to the sync parser.
		DateFormatMapper dateFormatMapper = new DateFormatMapper(mapperEntityBase);

		ProposalMapper productMapper = new ProposalMapper(attributeEntityMapper);
		// Both model mappers take the shared database wrapper, which is why that wrapper is set up
		// before this point.
		ItemModelMapper productModelMapper = new ItemModelMapper(dataStore.database);
		ExtraAttributeListMapper extraAttributeListMapper = new ExtraAttributeListMapper();
		PlaceModelMapper placeModelMapper = new PlaceModelMapper(dataStore.database);
		VenueMapper storeModelMapper = new VenueMapper(attributeEntityMapper, extraAttributeListMapper);
		UtcDateFormatHolder utcDateFormatHolder = new UtcDateFormatHolder();

		DomainMapper domainMapper = new DomainMapper();
		DateFormatHolder dateFormatHolder = new DateFormatHolder();
		ApiUserMapper apiUserMapper = new ApiUserMapper();
		ApiContactMapper apiContactMapper = new ApiContactMapper();
		ApiTokenMapper apiTokenMapper = new ApiTokenMapper();
		ApiSessionMapper apiSessionMapper = new ApiSessionMapper();
		EmptyMapper emptyMapper = new EmptyMapper();
		ApiErrorMapper apiErrorMapper = new ApiErrorMapper();
		ApiProfileMapper apiProfileMapper = new ApiProfileMapper();
		DateHelpers dateHelpers = new DateHelpers();
		MapperHolder mapperHolder = new MapperHolder(attributeEntityMapper);

		// ============ Sync periods
		CatalogSyncPeriod catalogSyncPeriod = new CatalogSyncPeriod(dataStore.preferences);
		UserDataTwoHourSyncPeriod userDataTwoHourSyncPeriod = new UserDataTwoHourSyncPeriod(dataStore.preferences);
		dataStore.syncTimeClient = new AppConfigSyncPeriod(dataStore.preferences);
		dataStore.syncTimeHelper = new AccessPointsSyncPeriod(dataStore.preferences);
		ProtocolSyncPeriod protocolSyncPeriod = new ProtocolSyncPeriod(dataStore.preferences);
		UserDataSyncPeriod userDataSyncPeriod = new UserDataSyncPeriod(dataStore.preferences);
		WeatherInfoSyncPeriod weatherInfoSyncPeriod = new WeatherInfoSyncPeriod(dataStore.preferences);
		StaffContactsSyncPeriod staffContactsSyncPeriod = new StaffContactsSyncPeriod(dataStore.preferences);
		PoliciesUrlSyncPeriod policiesUrlSyncPeriod = new PoliciesUrlSyncPeriod(dataStore.preferences);

		// ============ sync data
		SyncParser catalogUpdateParser = new SyncParser(itemQuery, proposalQuery, productEntityQuery, dataStore.dbQuery, dataStore.restQueryBuilder, placeModelMapper, sharedEntityStub, syncEntityMapper, dateFormatMapper, productModelMapper, dataStore.database,
                                                        dataStore.debugMode);
		QueryMapperPair historyStorageHelper = new QueryMapperPair(itemQuery, utcDateFormatHolder);
		// Receives six of the sync periods and is reached only through the app-config source
		// dependencies.
		RemoteImageResolver remoteImageResolver = new RemoteImageResolver(dataStore.context, dataStore.restQueryBuilder, dataStore.restQuery,
			catalogSyncPeriod,
			userDataTwoHourSyncPeriod,
			dataStore.syncTimeClient,
			protocolSyncPeriod,
			userDataSyncPeriod,
			weatherInfoSyncPeriod);
		TokenParser shopitParser = new TokenParser();
		CampaignParser campaignParser = new CampaignParser(apiUserMapper, apiContactMapper);
		ParserStub parserStub = new ParserStub();
		EntityMapperHolder2 sessionParser = new EntityMapperHolder2(apiSessionMapper);
		EntityMapperHolder entityMapperHolder = new EntityMapperHolder(apiErrorMapper);
		VisitParser visitParser = new VisitParser(apiProfileMapper);
		MapperWrapper mapperWrapper = new MapperWrapper(dateHelpers);

		// ============ data sources
		String language = loc.getLanguage();
		// Created once with the first context, the REST query storage and the current language;
		// every remote source below reads dataStore.restClient, so it must be set before them.
		if (RestClient.instance == null) {
			RestClient.instance = new RestClient(dataStore.context, dataStore.restQuery, language);
		}
		dataStore.restClient = RestClient.instance;

        // macAddress and host come from the extras of the first configuration, like every other
        // dataStore.config value.
        TaoConnectionClient taoConnectionClient = new TaoConnectionClient(dataStore.config.macAddress, dataStore.config.host);
		// Remote catalog source plus the sync parser dependencies; both feed the catalog
		// repository together with the catalog sync period.
		CatalogRemoteSource dataSource = new CatalogRemoteSource(dataStore.restClient);
		CatalogDataSourceDeps catalogDataSourceDeps = new CatalogDataSourceDeps(catalogUpdateParser);
		RestClientHolder preferenceSource = new RestClientHolder(dataStore.restClient);
		ConfigSourceDependencies dataSourceDeps = new ConfigSourceDependencies(apiTokenMapper, dataStore.restQueryBuilder, remoteImageResolver);
		UserDataSourceContext dataSourceContext = new UserDataSourceContext(dataStore.restClient, shopitParser, userEntityMapper);
		// This single local user source is shared by the user repository and the Xeerpa
		// repository, and it receives the DataManager itself.
		UserLocalDataSource localDataSource = new UserLocalDataSource(dataStore.restQuery, dataStore.dbQuery, userEntityMapper, dataStore, spareMapper);

		// Local side of proposals: the item query, the content resolver holder, the proposal
		// mapper and the extra-attribute mapper.
		ProposalLocalDependencies productLocalDependencies = new ProposalLocalDependencies(itemQuery, hoooolder, productMapper, extraAttributeListMapper);
		ProposalRemoteDependencies productRemoteDependencies = new ProposalRemoteDependencies(dataStore.restClient, historyStorageHelper);

		// Local store context built from the three queries and the attribute and venue mappers;
		// the remote side uses the REST client with visitParser.
		StoreRepositoryContext repositoryContext = new StoreRepositoryContext(productEntityQuery, itemQuery, proposalQuery, attributeEntityMapper, storeModelMapper);
		StoreContext pushLocalSource = new StoreContext(dataStore.restClient, visitParser);

		// This instance is consumed only by the campaign repository below, with the campaign
		// parser built from the user and contact API mappers.
		CampaignDataSourceDeps feedbackDataSourceContext = new CampaignDataSourceDeps(dataStore.restClient, campaignParser);
		FeedbackCacheDeps feedbackCacheDeps = new FeedbackCacheDeps(domainMapper, queryMapperHolder);
		FeedbackParser parser = new FeedbackParser();
		// Feedback remote source; the repository pairs it with the cache dependencies built from
		// the domain mapper and the query mapper holder.
		FeedbackDataSourceDeps feedbackDataSourceDeps = new FeedbackDataSourceDeps(dataStore.restClient, dateFormatHolder, parser);

		CategoryDataSourceDeps categoryDataSourceDeps = new CategoryDataSourceDeps(proposalQuery, attributeEntityMapper);
		// The remote weather source and the preference-backed query source are combined in
		// WeatherRepository with the weather sync period.
		WeatherDataSource remoteDataSource = new WeatherDataSource(dataStore.restClient,parserStub);
		WeatherQueryDataSource weatherQueryDataSource = new WeatherQueryDataSource(preferencesProvider);
		StaffContactRestDataSource staffContactRestDataSource = new StaffContactRestDataSource(dataStore.restClient);
		// Uses the per-construction QueryPlaceholder and the empty mapper; the repository adds the
		// session parser and the staff contacts period.
		StaffContactDependencies staffContactDependencies = new StaffContactDependencies(placeholderEntity, emptyMapper);
		// The file and OCR sources need only the REST client.
		FileRemoteSource couponItemsContext = new FileRemoteSource(dataStore.restClient);
		OcrRemoteSource couponDataSourceContext = new OcrRemoteSource(dataStore.restClient);
		// taoKey also comes from the stored extras, not from this config.
		AuthSession session = new AuthSession(taoConnectionClient, dataStore.config.taoKey);
		// Gets its own JSON string reader, created inline and not shared.
		XeerpaDataSource xeerpaDataSource = new XeerpaDataSource(dataStore.restClient, new JsonStringReader());
		BuildingsRemoteSource initialLoadContext = new BuildingsRemoteSource(dataStore.restClient, entityMapperHolder);
		StoreTicketContext storeTicketRemoteSource = new StoreTicketContext(dataStore.restClient, mapperWrapper);
		// Built from the visit list query, the holder mapper, the proposal mapper and the venue
		// mapper, so visit lists reuse the same proposal and store mapping.
		VisitListDataSource visitListDataSource = new VisitListDataSource(visitListQuery, mapperHolder, productMapper, storeModelMapper);

		// ============

		// Repositories
		dataStore.locationRepository = new SalidaLocationManager(dataStore.context, dataStore.preferences);
		// Each repository is assigned onto the shared DataManager, replacing whatever an earlier
		// registry put there; modules below take their references from these fields.
		dataStore.catalogRepository = new CatalogRepository(dataSource, catalogDataSourceDeps, catalogSyncPeriod, dataStore.restQueryBuilder);
		dataStore.storeRepository = new StoreRepository(repositoryContext, pushLocalSource);
		dataStore.proposalRepository = new ProposalRepository(productLocalDependencies, productRemoteDependencies);

		dataStore.categoryRepository = new CategoryDataSourceHolder(categoryDataSourceDeps);
		dataStore.feedbackRepository = new FeedbackRepository(feedbackDataSourceDeps, feedbackCacheDeps);
		// The user repository gets both user sources, the REST client, the database wrapper, the
		// preferences store and the two-hour user data period.
		dataStore.userRepository = new UserRepository(dataSourceContext, localDataSource, dataStore.restClient, dataStore.database, preferencesStore, userDataTwoHourSyncPeriod);
		// Takes four sync periods: app config, protocol, user data and policies URL.
		dataStore.appConfigRepository = new AppConfigRepository(preferenceSource, dataSourceDeps, dataStore.syncTimeClient, protocolSyncPeriod, userDataSyncPeriod, policiesUrlSyncPeriod);
		dataStore.campaignRepository = new CampaignDataSourceHolder(feedbackDataSourceContext);
		dataStore.weatherRepository = new WeatherRepository(remoteDataSource, weatherQueryDataSource, weatherInfoSyncPeriod);
		dataStore.staffContactRepository = new StaffContactRepository(staffContactRestDataSource, staffContactDependencies, sessionParser, staffContactsSyncPeriod);
		dataStore.fileRepository = new FileRepository(couponItemsContext);
		dataStore.ocrRepository = new OcrRepository(couponDataSourceContext);
		dataStore.taoRepository = new TaoRepository(session);
		dataStore.xeerpaRepository = new XeerpaRepository(xeerpaDataSource, localDataSource);
		dataStore.buildingsRepository = new BuildingsDataSourceHolder(initialLoadContext);
		dataStore.storeTicketRepository = new StoreTicketRepository(storeTicketRemoteSource);
		dataStore.visitListRepository = new VisitListRepository(visitListDataSource);
		CoreConfig.AppSettings settings = dataStore.settings;
		// Built purely from the first config's settings, passed in this fixed order of ten values.
		dataStore.searchRepository = new SearchRepository(
		   settings.application,
		   settings.baseUrl,
		   settings.apiUrl,
		   settings.clientId,
		   settings.clientSecret,
		   settings.authority,
		   settings.channelId,
		   settings.storeUrl,
		   settings.privacyUrl,
		   settings.termsUrl
		 );

		// Live references
		SettingsRepository appRepository = dataStore.catalogRepository;
		StoreRepository deviceRepository = dataStore.storeRepository;
		ProposalRepository userRepository = dataStore.proposalRepository;
		CategoryDataSourceHolder feedRepository = dataStore.categoryRepository;
		FeedbackRepository offerRepository = dataStore.feedbackRepository;
		ScpRepository ownerProfileRepository = dataStore.userRepository;
		LicenseRepository preferencesRepository = dataStore.appConfigRepository;
		CampaignDataSourceHolder feedbackRepository = dataStore.campaignRepository;
		RepositoryCallbacks couponRepository = dataStore.locationRepository;
		StaffContactRepository staffContactCatalogRepository = dataStore.staffContactRepository;
		FileRepository couponItemsRepository = dataStore.fileRepository;
		TaoRepository saleItemsRepository = dataStore.taoRepository;
		XeerpaRepository xeerpaRepository = dataStore.xeerpaRepository;
		BuildingsDataSourceHolder activityRepository = dataStore.buildingsRepository;
		StoreTicketRepository recentRepository = dataStore.storeTicketRepository;
		// Read from this config's context resources; the same flag is passed to both AppModule and
		// UserModule.
		boolean mode = context.getResources().getBoolean(BoolRes.postal_code_selector_enabled);
		postalCodeModule = new AppModule(mode, scheduler, helper, preferencesRepository, couponRepository, staffContactCatalogRepository, dataStore.restQueryBuilder, dataStore.dbQuery, dataStore.syncTimeClient, dataStore.syncTimeHelper);
		// Every module except LocationModule takes the same scheduler and execution thread; the
		// location repository goes to five modules and the file repository to three, so their
		// state is shared across them.
		accountModule = new CatalogModule(scheduler, helper, preferencesRepository, appRepository, ownerProfileRepository, couponRepository, staffContactCatalogRepository);
		storeModule = new UserModule(mode, scheduler, helper, ownerProfileRepository, couponItemsRepository, preferencesRepository, couponRepository, dataStore.restQuery);
		// LocationModule takes only the location repository and no scheduler or execution thread.
		profileModule = new LocationModule(couponRepository);
		feedbackModule = new ContactModule(scheduler, helper, feedbackRepository);
		proposalModule = new ClientModule(scheduler, helper, feedRepository);
		visitModule = new OrderModule(scheduler, helper, offerRepository);
		// ProposalModule combines the proposal, catalog, feedback and location repositories.
		campaignModule = new ProposalModule(scheduler, helper, userRepository, appRepository, offerRepository, couponRepository);
		userModule = new ReviewModule(scheduler, helper, deviceRepository);
		categoryModule = new StoreModule(couponItemsRepository, scheduler, helper);
		weatherModule = new NotificationModule(saleItemsRepository, scheduler, helper);
		staffContactModule = new CartModule(xeerpaRepository, scheduler, helper);
		buildingModule = new ScheduledModule(scheduler, helper, activityRepository);
		// PreferenceModule receives both the file repository and the store ticket repository.
		storeTicketModule = new PreferenceModule(scheduler, helper, couponItemsRepository, recentRepository);

		// ====================
		CoreSingleton.instance.listener = config.hooks;
	}

	/**
	 * These public, non-final module fields are each assigned exactly once, inside the
	 * constructor, and are read directly by callers after construction.
	 */
	public CatalogModule accountModule;
	public UserModule storeModule;
	public LocationModule profileModule;
	public ContactModule feedbackModule;
	public ClientModule proposalModule;
	public OrderModule visitModule;
	public ProposalModule campaignModule;
	public ReviewModule userModule;
	public StoreModule categoryModule;
	public CartModule staffContactModule;
	public NotificationModule weatherModule;
	/**
	 * Holds the ScheduledModule built on the buildings repository.
	 */
	public ScheduledModule buildingModule;
	public PreferenceModule storeTicketModule;
}
