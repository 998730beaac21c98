/*
 * Pages through the app's VehicleService search with a brand filter and a limit of two items per
 * page, collecting pages until the Pager reports no next page. Each reply sets the Pager's total
 * page count, and the brand's count is read from the reply's possible filters to compare with the
 * items collected. The test then checks that every item has that brand, that the count matches,
 * and that the page reached fits two items per page.
 */
package com.daltelin;

import com.daltelin.enums.AttributeTypeEnum;
import com.daltelin.model.FilterVehicles;
import com.daltelin.model.TypeNameCount;
import com.daltelin.model.Vehicle;
import com.daltelin.util.Pager;
import com.daltelin.util.VehicleUriFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The backend replacement's search, through the app's own VehicleService: filtered, counted and paged from its store. */
@RunWith(RobolectricTestRunner.class)
public class BackendSearchTest {

    @Test
    public void brandFilterReturnsOnlyThatBrandPagedAndCountedAsItsFilterSays() {
        AppRun.fresh();
        VehicleService service = new VehicleService(RuntimeEnvironment.getApplication());
        List<TypeNameCount> toyota = Collections.singletonList(new TypeNameCount("Toyota", 0L, AttributeTypeEnum.BRAND));
        Pager pager = new Pager();
        pager.changeLimit(2);
        List<Vehicle> all = new ArrayList<>();
        long counted = -1;
        while (true) {
            // A one-slot array lets the callback lambda store the reply, since a lambda cannot
            // assign a local variable; await then polls the slot while running the main looper.
            FilterVehicles[] page = new FilterVehicles[1];
            service.getVehicleListFilter(reply -> page[0] = reply, pager, "Autos", toyota, new VehicleUriFilter(), null);
            AppRun.await(() -> page[0] != null);
            assertTrue(page[0].getVehicleslist().size() <= 2);
            all.addAll(page[0].getVehicleslist());
            pager.setTotalPages(page[0].getTotalPages());
            for (TypeNameCount filter : page[0].getPosiblesFilters())
                if (filter.getTypeEnum() == AttributeTypeEnum.BRAND && filter.getName().equals("Toyota")) counted = filter.getCount();
            if (!pager.hasNextPage()) break;
            pager.passPage();
        }
        assertTrue(all.size() > 2);
        for (Vehicle vehicle : all) assertEquals("Toyota", vehicle.getBrand());
        assertEquals(all.size(), counted);
        // With two items per page, the final page index must be the item count halved and rounded
        // up: 5 items give (5 + 1) / 2 = 3.
        assertEquals((all.size() + 1) / 2, pager.getThisPage());
    }
}
