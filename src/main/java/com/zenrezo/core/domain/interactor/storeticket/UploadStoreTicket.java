/*
 * Uploads a ticket photo, then registers the purchase on the server, finishing with no value.
 * build() uploads imageFile through the file repository and turns the resulting URL into text. It
 * stores that text as the ticket's image and copies the ticket's fields into a Purchase, whose
 * values become the arguments of the upload call. The REST call is only built after the file
 * upload has produced its URL, so a failed file upload ends the chain before any purchase is sent.
 */
package com.zenrezo.core.domain.interactor.storeticket;

import com.zenrezo.core.data.repository.FileRepository;
import com.zenrezo.core.data.repository.StoreTicketRepository;
import com.zenrezo.core.data.rest.RestClient;
import com.zenrezo.core.data.rest.entity.Purchase;
import com.zenrezo.core.data.parser.utils.date.AbstractDateFormatter;
import com.zenrezo.core.data.parser.utils.date.Iso8601DateFormatter;
import com.zenrezo.core.domain.interactor.CompletableInteractor;
import com.zenrezo.core.domain.model.ImageUrlDomain;
import com.zenrezo.core.domain.model.UserStoreTicketDomain;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Scheduler;

import java.io.File;
import java.net.URL;

import me.melnedor.base.AppContext;

public class UploadStoreTicket extends CompletableInteractor
{
    public UserStoreTicketDomain ticket;
    public StoreTicketRepository repository;
    public FileRepository fileRepository;
    public File imageFile;

    public UploadStoreTicket(File imageFile, UserStoreTicketDomain ticket, StoreTicketRepository repository, FileRepository fileRepository, Scheduler subscribeOnThread, AppContext appContext)
    {
        super(subscribeOnThread, appContext);
        this.ticket = ticket;
        this.repository = repository;
        this.fileRepository = fileRepository;
        this.imageFile = imageFile;
    }

    @Override
    public Completable build()
    {
        return fileRepository.uploadFile2(imageFile, true).map(new Function<URL, String>()
        {
            @Override
            public String apply(URL s) throws Exception
            {
                // URL.toString gives the full URL text that is stored as the ticket's image
                // address and sent with the purchase.
                return s.toString();
            }
        }).flatMapCompletable(new Function<String, Completable>()
        {
            @Override
            public Completable apply(String imageUrl) throws Exception
            {
                ImageUrlDomain image = new ImageUrlDomain();
                image.imageUrl = imageUrl;

                // updatedTicket is the same object as the ticket field, so setting its image here
                // also changes the ticket the caller passed in.
                UserStoreTicketDomain updatedTicket = ticket;
                updatedTicket.ticketImage = image;

                RestClient restClient = repository.storeTicketDataSource.restClient;
                // A new formatter is created for each call, and it turns ticketDate into the date
                // text sent to the server.
                AbstractDateFormatter dateFormatter = new Iso8601DateFormatter();

                // Request body built from the updated ticket
                Purchase purchase = new Purchase();
                purchase.id = updatedTicket.id;
                purchase.commerceName = updatedTicket.commerceName;
                purchase.commerceId = updatedTicket.commerceId;
                purchase.code = updatedTicket.code;
                purchase.date = dateFormatter.format(updatedTicket.ticketDate);
                purchase.price = updatedTicket.price;
                purchase.appImageUrl = updatedTicket.ticketImage.imageUrl;

                // The Purchase only gathers the values; they are passed as six separate arguments,
                // and their order must match the parameter list of uploadStoreTicket.
                return restClient.getApi().uploadStoreTicket(purchase.commerceId, purchase.code, purchase.price,
                        purchase.commerceName, purchase.date, purchase.appImageUrl);
            }
        });
    }
}
